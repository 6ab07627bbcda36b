/*
 * Serves several callback roles, with target and data read differently by each. The view-state,
 * touch and click methods treat target as a NativeAdController and data as a ViewGroup. accept
 * registers a command handler under target as a name on a web view. onFailure does nothing. A
 * given instance only works for the roles whose casts match what it was built with.
 */
package ads;

import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Map;

import org.json.JSONObject;

public final class ClickHandler implements ViewStateProvider, TouchTarget, ResultCallback, ClickTarget {
    public final int kind;
    public final Object target;
    public final Object data;

    public ClickHandler(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    /**
     * Sets kind to 1 and stores a command name with its handler, the pair that accept later
     * registers.
     */
    public ClickHandler(String str, CommandHandler handler) {
        this.kind = 1;
        this.target = str;
        this.data = handler;
    }

    @Override
    public final JSONObject getViewJson() {
        return ((NativeAdController) this.target).collectViewJson();
    }

    /**
     * A null asset-view map means no click. The view group passed to onClick is data, so the
     * instance must have been built with a ViewGroup.
     */
    @Override
    public final void performClick() {
        NativeAdController controller = (NativeAdController) this.target;
        FixedList keys = AssetKeys.clickKeys;
        Map views = controller.assetViews();
        // The click is forwarded only when a view is registered for one of the clickable keys.
        if (views != null) {
            int size = keys.size;
            // Keys are checked in their fixed order, and the loop returns at the first match, so
            // onClick runs at most once per call.
            for (int index = 0; index < size; index++) {
                if (views.get((String) keys.get(index)) != null) {
                    ((NativeAdController) this.target).onClick((ViewGroup) this.data);
                    return;
                }
            }
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        CallbackResult result = (CallbackResult) obj;
    }

    /**
     * Expects an AdWebView, and an instance built from a name and handler, because both fields are
     * cast before registering.
     */
    @Override
    public final void accept(Object obj) {
        ((AdWebView) obj).registerHandler((String) this.target, (CommandHandler) this.data);
    }

    @Override
    public final void onFailure(Throwable th) {
    }

    /**
     * Forwards only the motion event; no view is passed to the controller.
     */
    @Override
    public final void handleTouch(MotionEvent motionEvent) {
        ((NativeAdController) this.target).onTouch(null, motionEvent);
    }

    @Override
    public final JSONObject getStateJson() {
        return ((NativeAdController) this.target).collectStateJson();
    }
}
