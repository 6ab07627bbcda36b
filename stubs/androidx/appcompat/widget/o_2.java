package androidx.appcompat.widget;

import android.content.Context;
import android.util.TypedValue;

/** Stand-in for a shrunk helper: q converts density-independent pixels to pixels. */
public final class o_2 {
    public static float q(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
