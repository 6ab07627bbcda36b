/*
 * Builds a small rounded badge view from a BadgeInfo: a background colored by the badge, an
 * optional text label, and an image view to its right. The image view shows one static drawable,
 * or an AnimationDrawable built from all the images when there are several. Drawables are
 * unwrapped from object handles, and a failure is logged rather than thrown. The constructor keeps
 * the animation in a field so onAttachedToWindow can start it once the view is in a window.
 */
package ads;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

import javax.annotation.ParametersAreNonnullByDefault;

import wrap.ObjectHandles;

@ParametersAreNonnullByDefault
public final class AnimatedIconLayout extends RelativeLayout {
    /**
     * Eight values give the x and y radius for each of the four corners, so every corner is
     * rounded by 5 pixels.
     */
    public static final float[] cornerRadii = {5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f};
    /**
     * Set only when the badge has more than one image; otherwise it stays null and
     * onAttachedToWindow starts nothing.
     */
    public AnimationDrawable animation;

    public AnimatedIconLayout(Context context, BadgeInfo badgeInfo, RelativeLayout.LayoutParams layoutParams) {
        super(context);
        Objects.requireNonNull(badgeInfo, "null reference");
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(cornerRadii, null, null));
        shapeDrawable.getPaint().setColor(badgeInfo.backgroundColor);
        setLayoutParams(layoutParams);
        setBackground(shapeDrawable);
        // Layout params for the image view: wrap content in both directions (-2), plus a right-of
        // rule when a label exists.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // A null or empty text skips the label, so the image sits at the left edge.
        if (!TextUtils.isEmpty(badgeInfo.text)) {
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
            TextView textView = new TextView(context);
            textView.setLayoutParams(layoutParams3);
            textView.setId(1195835393);
            textView.setTypeface(Typeface.DEFAULT);
            textView.setText(badgeInfo.text);
            textView.setTextColor(badgeInfo.textColor);
            textView.setTextSize(badgeInfo.textSize);
            textView.setPadding(DisplayUtils.dpToPx(context, 4), 0, DisplayUtils.dpToPx(context, 4), 0);
            addView(textView);
            // RelativeLayout rule 1 is RIGHT_OF; it places the image after the label and relies on
            // the ID set just above.
            layoutParams2.addRule(1, textView.getId());
        }
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(layoutParams2);
        imageView.setId(1195835394);
        ArrayList arrayList = badgeInfo.images;
        // Example: three images give a three-frame animation, each frame shown for frameDuration;
        // a frame whose drawable fails to unwrap is logged and left out.
        if (arrayList != null && arrayList.size() > 1) {
            this.animation = new AnimationDrawable();
            for (ImageSource imageSource : (ArrayList<ImageSource>) arrayList) {
                try {
                    this.animation.addFrame((Drawable) ObjectHandles.unwrap(imageSource.getDrawableHandle()), badgeInfo.frameDuration);
                } catch (Exception e) {
                    AdLog.error("Error while getting drawable.", e);
                }
            }
            imageView.setBackground(this.animation);
        } else if (arrayList != null && arrayList.size() == 1) {
            try {
                imageView.setImageDrawable((Drawable) ObjectHandles.unwrap(((ImageSource) arrayList.get(0)).getDrawableHandle()));
            } catch (Exception e2) {
                AdLog.error("Error while getting drawable.", e2);
            }
        }
        addView(imageView);
    }

    @Override
    public final void onAttachedToWindow() {
        // The animation is started on attach, not at construction, so it runs only once the view
        // is in a window.
        AnimationDrawable animationDrawable = this.animation;
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        super.onAttachedToWindow();
    }
}
