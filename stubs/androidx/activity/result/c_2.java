package androidx.activity.result;

/** Stand-in for the ad SDK's interstitial load callback (shrunk name): a failed, b loaded. */
public abstract class c_2 {
    public void a(q6.i_2 error) {
    }

    public void b(Object loaded) {
    }
}
