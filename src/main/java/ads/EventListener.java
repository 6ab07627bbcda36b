/*
 * Callback that receives a string and a Bundle for each event; both parameters default to
 * non-null.
 */
package ads;

import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface EventListener {
    void onEvent(String str, Bundle bundle);
}
