package com.google.android.material.shape;

/** Stand-in for the shape library's corner treatment: draws a corner into a ShapePath. */
public abstract class CornerTreatment {
    public abstract void getCornerPath(ShapePath shapePath, float interpolation, float radius);
}
