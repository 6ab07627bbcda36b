/*
 * Defines a message with a label string and a byte payload, registering a shared default instance
 * with MessageBase when the class loads; the runtime reaches it through dispatchMethod, which
 * returns metadata, new instances, a builder or the default by code.
 */
package ads;

public final class StringPayloadMessage extends MessageBase
    implements MessageView {
  private static final StringPayloadMessage DEFAULT_INSTANCE = new StringPayloadMessage();
  private int bitField0;
  private String label_ = "";
  private ByteChunk payload_ = ByteChunk.EMPTY;

  static {
    // The field initializer runs before this static block, so the registered default is never
    // null.
    MessageBase.registerDefault(StringPayloadMessage.class, DEFAULT_INSTANCE);
  }

  /** Answers the message runtime's requests, selected by code. */
  @Override
  public final Object dispatchMethod(
      int methodToInvoke, Object arg0) {
    // Code 1 returns 1 as a byte, and any code other than 1, 3, 4, 5 and 6 returns null.
    switch (methodToInvoke) {
      case 1:
        return (byte) 1;
      case 3: {
        Object[] objects = new Object[] {
            "",
            "",
            "",
        };
        return new MessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 4:
        return new StringPayloadMessage();
      case 5:
        return new PayloadMessageBuilder((Singletons) null);
      case 6:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static StringPayloadMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
