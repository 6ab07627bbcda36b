/*
 * Protocol-buffer-style message holding signal details, a signal group and a size limit that
 * defaults to 1000. A default instance is created and registered when the class loads.
 * dispatchMethod serves the runtime's requests for metadata, new instances, builders and the
 * default.
 */
package ads;

public final class PlatformSignals extends ProtoMessage implements ProtoMessageLike {
    private static final PlatformSignals DEFAULT_INSTANCE;
    private int bitField;
    private SignalDetails signalDetails;
    private int sizeLimit = 1000;
    private SignalGroup signalGroup;

    static {
        PlatformSignals platformSignals = new PlatformSignals();
        DEFAULT_INSTANCE = platformSignals;
        ProtoMessage.registerDefaultInstance(PlatformSignals.class, platformSignals);
    }

    public static PlatformSignals getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchMethod(int methodId, Object argument) {
        // Shifts methodId down by one: 1 gives the byte 1, 3 gives the message info, 4 gives a new
        // message, 5 gives a builder, 6 gives the default, and anything else gives null.
        int index = methodId + (-1);
        if (index != 0) {
            if (index == 2) {
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", LimitVerifier.INSTANCE, "", ""});
            } else if (index != 3) {
                if (index != 4) {
                    if (index != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new PlatformSignalsBuilder();
            } else {
                return new PlatformSignals();
            }
        }
        return Byte.valueOf((byte) 1);
    }
}
