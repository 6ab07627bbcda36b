package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Glide image loader: with(context).load(model).transform(...).into(view)
 * loads a drawable id, or decodes the image at an address or file path off the main thread,
 * applies the transformations at the view's size (once it is laid out) and sets the result on the view.
 */
public class Glide {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private Object model;
    private Transformation[] transformations = new Transformation[0];

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide asDrawable() {
        return this;
    }

    public Glide load(Object model) {
        this.model = model;
        return this;
    }

    public Glide transform(Transformation... transformations) {
        this.transformations = transformations;
        return this;
    }

    public void into(ImageView view) {
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
        } else if (model != null && transformations.length > 0 && (view.getWidth() == 0 || view.getHeight() == 0)) {
            // the transformations work at the view's size: wait until it is laid out
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right > left && bottom > top) {
                        v.removeOnLayoutChangeListener(this);
                        into(view);
                    }
                }
            });
        } else if (model != null) {
            String address = model.toString();
            Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                try (InputStream in = android.net.Uri.parse(address).getScheme() != null ? new URL(address).openStream()
                        : new java.io.FileInputStream(address)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        return;
                    }
                    for (Transformation transformation : transformations) {
                        bitmap = transformation.transform(bitmap, view.getWidth(), view.getHeight());
                    }
                    Bitmap result = bitmap;
                    main.post(() -> view.setImageBitmap(result));
                } catch (Exception ignored) {
                    // an image that can't be had leaves the view as it is
                }
            });
        }
    }

    /** A change made to the decoded image for a view of the given size (0 when not laid out). */
    public interface Transformation {
        Bitmap transform(Bitmap source, int width, int height);
    }
}
