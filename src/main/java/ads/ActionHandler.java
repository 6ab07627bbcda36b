/*
 * Web-view command handler: an "action" entry of "pause" pauses the ad, "resume" resumes it, and
 * any other or missing value does nothing.
 */
package ads;

import java.util.Map;

public final class ActionHandler implements CommandHandler {
    @Override
    public final void handle(Object obj, Map map) {
        AdWebView webView = (AdWebView) obj;
        String str = (String) map.get("action");
        if ("pause".equals(str)) {
            webView.pauseAd();
        } else if ("resume".equals(str)) {
            webView.resumeAd();
        }
    }
}
