package androidx.fragment.app;

/** Stand-in for the ad SDK's full-screen content callback (shrunk name); q() = dismissed. */
public abstract class u_2 {
    public void q() {
    }
}
