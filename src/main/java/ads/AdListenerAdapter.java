/*
 * Event listener stub whose handleEvent ignores every payload, including null.
 */
package ads;

import javax.annotation.Nullable;

public final class AdListenerAdapter extends client.EventListenerStub {
    @Override
    public final void handleEvent(@Nullable client.EventPayload payload) {
    }
}
