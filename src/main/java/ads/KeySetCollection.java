/*
 * Raw Collection that also offers a Set view through asSet.
 */
package ads;

import java.util.Collection;
import java.util.Set;

public interface KeySetCollection extends Collection {
    Set asSet();
}
