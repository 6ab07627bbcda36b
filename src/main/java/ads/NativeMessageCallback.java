/*
 * Carries a type, a subject and a payload, which are fixed by one of three constructors and read
 * by the callback methods. For a ping, the subject is a string and the payload a PingContext, and
 * onSuccess and onFailure each send one tracking URL. For other types, onSuccess treats the
 * completed value as a JS message sink, and onFailure does nothing.
 */
package ads;

import java.util.Map;

/** Type 0 reports a ping result, type 1 forwards a JS message, other types are playback events. */
public final class NativeMessageCallback implements ResultCallback, ListenerEvent {
    public final int type;
    public final Object subject;
    public final Object payload;

    public NativeMessageCallback(Map map) {
        // The JS-message form always uses the fixed name sendMessageToNativeJs as its subject and
        // the map as its payload.
        type = 1;
        subject = "sendMessageToNativeJs";
        payload = map;
    }

    @Override
    public final void accept(Object o) {
        switch (type) {
            case 2:
                {
                    PlaybackEventListener listener = (PlaybackEventListener) o;
                    return;
                }
            default:
                {
                    PlaybackEventListener listener = (PlaybackEventListener) o;
                    return;
                }
        }
    }

    @Override
    public final void onSuccess(Object o) {
        switch (type) {
            case 0:
                {
                    String s = (String) o;
                    PingContext pingContext = (PingContext) this.payload;
                    PingSender sender = pingContext.pingSender;
                    TrackingUrlBuilder builder = pingContext.urlBuilder;
                    AdResponse response = pingContext.response;
                    AdConfig config = pingContext.config;
                    // The result string goes into the URL beside the subject, so a success of "x"
                    // builds the URL with "x" in that slot.
                    sender.send(builder.build(response, config, false, (String) subject, s, config.trackingData));
                    return;
                }
            default:
                ((JsMessageSink) o).sendMessage((String) subject, (Map) this.payload);
                return;
        }
    }

    @Override
    public final void onFailure(Throwable e) {
        switch (type) {
            case 0:
                {
                    PingContext pingContext = (PingContext) this.payload;
                    PingSender sender = pingContext.pingSender;
                    TrackingUrlBuilder builder = pingContext.urlBuilder;
                    AdResponse response = pingContext.response;
                    AdConfig config = pingContext.config;
                    // On failure, the same URL is built with null in place of the result, so a
                    // ping is sent for both outcomes.
                    sender.send(builder.build(response, config, false, (String) subject, null, config.trackingData));
                    return;
                }
            default:
                return;
        }
    }

    public NativeMessageCallback(PingContext pingContext, String s) {
        type = 0;
        payload = pingContext;
        subject = s;
    }

    /**
     * Here the caller chooses the type, and the subject becomes the event context.
     */
    public NativeMessageCallback(EventContext eventContext, Object o, int i) {
        type = i;
        subject = eventContext;
        payload = o;
    }
}
