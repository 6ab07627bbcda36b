/*
 * Supplies a Material corner treatment whose corner path is one straight segment, scaled by the
 * interpolation factor times the radius.
 */
package app.shape;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class ArcCornerTreatment extends CornerTreatment {
    @Override
    public final void getCornerPath(ShapePath shapePath, float interpolation, float radius) {
        shapePath.reset(interpolation * radius, 180.0f, 90.0f);
        // sin(90°) is 1 and sin(0°) is 0, so radius 8 at interpolation 0.5 ends at (4, 0).
        float endX = (float) ((Math.sin(Math.toRadians(90.0f)) * ((double) radius)) * ((double) interpolation));
        float endY = (float) ((Math.sin(Math.toRadians(0.0f)) * ((double) radius)) * ((double) interpolation));
        shapePath.lineTo(endX, endY);
    }
}
