package com.google.android.material.shape;

import android.graphics.RectF;

/** Stand-in for the shape library's corner size: the size of a corner for the given bounds. */
public interface CornerSize {
    float getCornerSize(RectF bounds);
}
