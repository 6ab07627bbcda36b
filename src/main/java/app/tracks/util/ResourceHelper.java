package app.tracks.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceHelper {
    public static final class DrawableLoader {
        public static Drawable load(Context context, int id) {
            return context.getDrawable(id);
        }
    }
}
