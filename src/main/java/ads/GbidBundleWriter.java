/*
 * Stores one flag and writes it into a Bundle under "is_gbid"; a target that is not a Bundle fails
 * the cast.
 */
package ads;

import android.os.Bundle;

public final class GbidBundleWriter implements JsonModifier {
    public final boolean isGbid;

    public GbidBundleWriter(boolean isGbid) {
        this.isGbid = isGbid;
    }

    @Override
    public final void apply(Object target) {
        Bundle bundle = (Bundle) target;
        bundle.putBoolean("is_gbid", this.isGbid);
    }
}
