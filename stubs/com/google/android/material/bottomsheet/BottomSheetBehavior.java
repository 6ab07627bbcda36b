package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Material's BottomSheetBehavior: state is expanded, collapsed or hidden; setState
 * moves the sheet and tells the callbacks that addBottomSheetCallback added.
 */
public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    private static final float PEEK_DP = 72;

    public final V sheet;
    public int state = STATE_COLLAPSED;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();

    private BottomSheetBehavior(V sheet) {
        this.sheet = sheet;
        sheet.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> place());
    }

    /** A collapsed sheet shows only its top; an expanded one shows whole. */
    private void place() {
        float peek = PEEK_DP * sheet.getResources().getDisplayMetrics().density;
        sheet.setTranslationY(state == STATE_COLLAPSED ? Math.max(0, sheet.getHeight() - peek) : 0);
    }

    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        // Each call makes a new behavior.
        return new BottomSheetBehavior<>(view);
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    public void setState(int state) {
        this.state = state;
        sheet.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        place();
        for (BottomSheetCallback callback : callbacks) {
            // Only 1 or 0 reaches onSlide, and the sheet jumps with no settling, unlike Material,
            // which animates and gives -1 when hidden.
            callback.onSlide(sheet, state == STATE_EXPANDED ? 1 : 0);
            callback.onStateChanged(sheet, state);
        }
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View view, int newState);

        public abstract void onSlide(View view, float slideOffset);
    }
}
