/*
 * A single-method callback that receives a raw Map, so a lambda can stand in for it.
 */
package ads;

import java.util.Map;

public interface MapConsumer {
    void accept(Map map);
}
