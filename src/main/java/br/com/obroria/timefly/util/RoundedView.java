/*
 * FrameLayout that clips everything its children draw to a rectangle with four separately set
 * corner radii. Each setter stores its corner's radius and invalidates; dispatchDraw rebuilds the
 * path from the current size on every draw.
 */
package br.com.obroria.timefly.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layout that clips its children to four corner radii. */
public class RoundedView extends FrameLayout {
    /**
     * Holds an x and a y radius per corner, in the order top-left, top-right, bottom-right,
     * bottom-left, as addRoundRect expects.
     */
    private final float[] radii = new float[8];
    private final Path clip = new Path();

    public RoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopLeftCornerRadius(float radius) {
        setRadius(0, radius);
    }

    public void setTopRightCornerRadius(float radius) {
        setRadius(1, radius);
    }

    public void setBottomRightCornerRadius(float radius) {
        setRadius(2, radius);
    }

    public void setBottomLeftCornerRadius(float radius) {
        setRadius(3, radius);
    }

    private void setRadius(int corner, float radius) {
        // Both radii get the same value, so the corners are circular; for example, corner 2 fills
        // slots 4 and 5.
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
