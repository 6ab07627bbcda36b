/*
 * Async step that takes an AdWebView, sets its size spec according to whether the ad has video,
 * installs a video callback on its client, and sends the render-video event with the render
 * params. The returned WebViewFuture is the one given to that callback.
 */
package ads;

import org.json.JSONObject;

public final class NativeAdRenderer implements AsyncTransform {
    public final NativeAdConfig adConfig;
    public final JSONObject renderParams;

    public NativeAdRenderer(NativeAdConfig adConfig, JSONObject renderParams) {
        this.adConfig = adConfig;
        this.renderParams = renderParams;
    }

    @Override
    public final FutureValue apply(Object obj) {
        NativeAdConfig config = this.adConfig;
        JSONObject params = this.renderParams;
        AdWebView webView = (AdWebView) obj;
        WebViewFuture future = new WebViewFuture(webView);
        // Missing video info picks size kind 4; present video info picks 5.
        if (config.adInfo.videoInfo == null) {
            webView.setSizeSpec(new ViewSize(4, 0, 0));
        } else {
            webView.setSizeSpec(new ViewSize(5, 0, 0));
        }
        // The callback is installed before the event is dispatched, so it is already in place when
        // the page handles the event.
        AdViewClient viewClient = webView.getViewClient();
        ((AdViewClientImpl) viewClient).videoCallback = new VideoRenderCallback(config, webView, future);
        webView.dispatchEvent("google.afma.nativeAds.renderVideo", params);
        return future;
    }
}
