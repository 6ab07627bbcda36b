/*
 * Receives the result of loading an interstitial for the video adapter. A failure leaves no ad
 * stored. A success stores the ad and attaches a dismissal callback that clears it again.
 */
package app.tracks.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class LoadCallback extends InterstitialAdLoadCallback {

    public final VideoAdapter host;

    public LoadCallback(VideoAdapter host) {
        this.host = host;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        host.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        host.interstitialAd = ad;
        ad.setFullScreenContentCallback(new ClearCallback(this));
    }
}
