package com.google.android.material.shape;

import android.graphics.Path;

/**
 * Stand-in for the shape library's ShapePath: a path that starts at (0, startY) on reset and
 * remembers where its last line ends; the shadow angles are not drawn here.
 */
public class ShapePath {
    public final Path path = new Path();
    public float endX;
    public float endY;

    public void reset(float startY, float startAngle, float sweepAngle) {
        path.reset();
        path.moveTo(0, startY);
        endX = 0;
        endY = startY;
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
        endX = x;
        endY = y;
    }
}
