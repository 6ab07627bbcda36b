package app.tracks.ui;

import androidx.fragment.app.u_2;

public final class ClearCallback extends u_2 {

    public final LoadCallback callback;

    public ClearCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void q() {
        callback.host.interstitialAd = null;
    }
}
