package o4;

import java.util.List;

/**
 * Stand-in for the player library's Player interface (shrunk name): c_2 is its listener, which
 * hears state changes through Y (1 idle, 2 buffering, 3 ready, 4 ended); a_2, b_2 and d_2 are
 * parameter types of its methods.
 */
public interface z1_2 {
    final class a_2 {
    }

    final class b_2 {
    }

    final class d_2 {
    }

    interface c_2 {
        default void B() {}
        default void H(int reason) {}
        default void M(boolean ready, int reason) {}
        default void N(u1_2 metadata) {}
        default void O(int reason) {}
        default void Q(i1_2 mediaItem, int reason) {}
        default void T(int playbackParameters) {}
        default void U(a_2 playbackException) {}
        default void V(boolean isPlaying) {}
        default void W(t2_2 timeline) {}
        default void X(u1_2 mediaMetadata) {}
        default void Y(int state) {}
        default void Z(boolean playWhenReady, int reason) {}
        default void b0(k1_2 error) {}
        default void c0(b_2 events) {}
        default void d0(q5.u0_2 trackGroups, k6.q_2 trackSelections) {}
        default void f() {}
        default void f0(boolean isLoading) {}
        default void g(g5.a_2 metadata) {}
        default void g0(int cueGroup, int videoCapped) {}
        default void i0(p_2 error) {}
        default void k0(d_2 oldPosition, d_2 newPosition, int reason) {}
        default void l0(int playbackSuppressionReason, boolean playWhenReady) {}
        default void m0(x1_2 state) {}
        default void n0(boolean shuffleModeEnabled) {}
        default void q(o6.t_2 shuffleOrder) {}
        default void t() {}
        default void u() {}
        default void v(boolean repeatMode) {}
        default void x(List cues) {}
    }
}
