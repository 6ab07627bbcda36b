package y6;

import android.app.Activity;
import android.content.Context;

import ads.AdRequest;
import androidx.activity.result.c_2;
import androidx.fragment.app.u_2;

/**
 * Plain stand-in for the ad service's interstitial (shrunk name): the ad service is not rebuilt,
 * so a load always reports that no ad was had, and there is never one to show.
 */
public abstract class a_2 {
    public static void a(Context context, String adUnitId, AdRequest request, c_2 callback) {
        callback.a(new q6.i_2());
    }

    public abstract void b(u_2 callback);

    public abstract void d(Activity activity);
}
