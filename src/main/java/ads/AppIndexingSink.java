/*
 * Merges a fixed JSON object into the "content_info" child of each JSON object passed to apply,
 * copying every top-level key across.
 */
package ads;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppIndexingSink implements JsonTransform {

    public final JSONObject extraJson;

    public AppIndexingSink(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    @Override
    public final void apply(Object input) {
        // Input that is not a JSONObject throws ClassCastException here, and the catch below does
        // not handle it.
        JSONObject json = (JSONObject) input;
        try {
            JSONObject contentInfo = util.JsonUtil.childObject(json, "content_info");
            JSONObject res = extraJson;
            apply(contentInfo, res);
        } catch (JSONException e) {
            util.Logger.log("Failed putting app indexing json.");
        }
    }

    /**
     * Copies each key of source into target and replaces any value target already holds for that
     * key. If an exception stops the loop partway, the keys copied before it stay in target.
     */
    private static void apply(JSONObject target, JSONObject source) throws JSONException {
        Iterator keys = source.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object val = source.get(key);
            target.put(key, val);
        }
    }
}
