/*
 * Binder interface for looking up native ads and signals by string, and for testing whether an
 * asset or a tag exists.
 */
package ads;

import android.os.IInterface;

public interface PackageQueryService extends IInterface {
    NativeAdHandle getNativeAd(String str);

    SignalHandle getSignal(String str);

    boolean hasAsset(String str);

    boolean hasTag(String str);
}
