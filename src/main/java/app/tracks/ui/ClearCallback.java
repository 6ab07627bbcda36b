/*
 * Drops the video adapter's stored interstitial once the ad is dismissed, reaching the adapter
 * through the load callback that installed this.
 */
package app.tracks.ui;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class ClearCallback extends FullScreenContentCallback {

    public final LoadCallback callback;

    public ClearCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        callback.host.interstitialAd = null;
    }
}
