/*
 * Glide transformation that paints the source through a clamped bitmap shader into a round
 * rectangle on a new bitmap of the source's own size; the width and height arguments are not used.
 */
package app.tracks.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;

/** Rounded corners: the image is drawn inside a rounded rectangle, the corners left transparent. */
public final class RoundTransform implements Glide.Transformation {
    public static final float RADIUS = 16f;

    @Override
    public Bitmap transform(Bitmap source, int width, int height) {
        // ARGB_8888 has an alpha channel and a new bitmap starts fully transparent, so pixels
        // outside the rounded rectangle stay clear.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), RADIUS, RADIUS, paint);
        return result;
    }
}
