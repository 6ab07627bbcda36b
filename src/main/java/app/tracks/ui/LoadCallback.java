package app.tracks.ui;

import androidx.activity.result.c_2;

public final class LoadCallback extends c_2 {

    public final VideoAdapter host;

    public LoadCallback(VideoAdapter host) {
        this.host = host;
    }

    @Override
    public void a(q6.i_2 adError) {
        host.interstitialAd = null;
    }

    @Override
    public void b(Object loaded) {
        y6.a_2 ad = (y6.a_2) loaded;
        host.interstitialAd = ad;
        ad.b(new ClearCallback(this));
    }
}
