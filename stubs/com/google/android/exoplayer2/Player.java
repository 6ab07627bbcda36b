package com.google.android.exoplayer2;

/**
 * Stand-in for the player library's Player: its states and repeat mode, and the listener that
 * hears state changes.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int REPEAT_MODE_ONE = 1;

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {}
    }
}
