package com.google.android.exoplayer2;

import android.content.Context;

/** Stand-in for the player library's ExoPlayer: its Builder holds the seek increments. */
public interface ExoPlayer extends Player {
    final class Builder {
        public final Context context;
        public long seekBackIncrementMs;
        public long seekForwardIncrementMs;
        public boolean buildCalled;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
