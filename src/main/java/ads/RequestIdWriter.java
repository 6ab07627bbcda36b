/*
 * Writes one of two request ids into a Bundle under "request_id", reading a boolean flag from the
 * global config store on every apply call; apply's Object argument must be a Bundle or the cast
 * fails.
 */
package ads;

import android.os.Bundle;

import config.ConfigRoot;

public final class RequestIdWriter implements JsonModifier {
   public final String requestId;
   public final String flaggedRequestId;

   @Override
   public final void apply(Object bundle) {
      // The flag decides which of the two ids is written.
      ((Bundle) bundle).putString("request_id", ((Boolean) ConfigRoot.instance.flagStore.get(Flags.secondaryRequestId)).booleanValue() ? this.flaggedRequestId : this.requestId);
   }

   public RequestIdWriter(String requestId, String flaggedRequestId) {
      this.requestId = requestId;
      this.flaggedRequestId = flaggedRequestId;
   }
}
