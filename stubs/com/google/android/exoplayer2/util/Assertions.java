package com.google.android.exoplayer2.util;

/** Stand-in for the player library's checks: checkState(false) is an illegal state. */
public final class Assertions {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
