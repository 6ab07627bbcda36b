/*
 * Writes the stored attestation token under the key attok inside the pii object of a JSONObject,
 * skips null or empty tokens, and logs any JSONException instead of throwing.
 */
package ads;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttestationTokenModifier
implements JsonModifier {
    public final String attestationToken;

    public AttestationTokenModifier(String string) {
        this.attestationToken = string;
    }

    @Override
    public final void apply(Object json) {
        JSONObject root = (JSONObject) json;
        try {
            // pii is fetched before the empty check, so this call runs even when no token is
            // written.
            JSONObject pii = common.JsonUtil.getOrCreateObject(root, "pii");
            if (TextUtils.isEmpty((CharSequence)this.attestationToken)) return;
            pii.put("attok", (Object)this.attestationToken);
            return;
        }
        catch (JSONException jsonException) {
            common.LogUtil.error("Failed putting attestation token.", jsonException);
        }
    }
}
