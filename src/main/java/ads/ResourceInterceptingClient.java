/*
 * Adapts the request-object form of WebView resource interception, available from Lollipop, to the
 * base client's interceptRequest by passing the URL as a string together with the request headers.
 */
package ads;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ResourceInterceptingClient extends BaseWebClient {
    public ResourceInterceptingClient(WebHost host, ClientListener listener, boolean shouldIntercept) {
        super(host, listener, shouldIntercept);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Requests without a URL are not intercepted, and returning null lets the WebView load the
        // resource normally.
        if (request != null && request.getUrl() != null) {
            return interceptRequest(view, request.getUrl().toString(), request.getRequestHeaders());
        }
        return null;
    }
}
