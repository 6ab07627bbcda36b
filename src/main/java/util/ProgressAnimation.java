/*
 * Animation whose every frame sets the bar to a linear blend between from and to and writes the
 * same fixed text.
 */
package util;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Moves a progress bar from one percent to the next, showing its text beside it. */
public class ProgressAnimation extends Animation {
    public final ProgressBar progressBar;
    public final TextView textView;
    public final int from;
    public final int to;
    public final String text;

    public ProgressAnimation(ProgressBar progressBar, TextView textView, int from, int to, String text) {
        this.progressBar = progressBar;
        this.textView = textView;
        this.from = from;
        this.to = to;
        this.text = text;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, from 20 and to 60 at interpolatedTime 0.5 give 40; the cast truncates
        // toward zero.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
        textView.setText(text);
    }
}
