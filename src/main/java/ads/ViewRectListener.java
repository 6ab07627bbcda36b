/*
 * On each viewport change, passes the left and top of the new bounds to the web view's client as
 * its position. The bounds' width and height are not passed on.
 */
package ads;

import android.graphics.Rect;

public final class ViewRectListener implements ViewportListener {
    public final AdWebView view;

    public ViewRectListener(AdWebView view) {
        this.view = view;
    }

    @Override // ads.ViewportListener
    public final void onViewport(ViewportInfo info) {
        AdViewClient viewClient = this.view.getViewClient();
        Rect rect = info.bounds;
        ((AdViewClientImpl) viewClient).setPosition(rect.left, rect.top);
    }
}
