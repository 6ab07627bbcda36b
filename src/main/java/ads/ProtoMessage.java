/*
 * Lite protobuf-style message whose single default instance is created and registered with
 * LiteMessage at class load. dynamicMethod serves schema info, new instances, builders, the
 * default instance and the memoized initialization flag by opcode.
 */
package ads;

public class ProtoMessage extends LiteMessage implements LiteMessageOrBuilder {
    private static final ProtoMessage DEFAULT_INSTANCE;
    static {
        ProtoMessage instance = new ProtoMessage();
        DEFAULT_INSTANCE = instance;
        LiteMessage.registerDefaultInstance(ProtoMessage.class, instance);
    }

    private int bitField;
    private EmbeddedMessage unknownFieldSet;
    private int numericField;
    private byte memoizedIsInitialized;
    private ProtoList fieldList;
    private ByteSequence emptyByteString;
    private ByteSequence defaultByteString;
    private ByteSequence bytesField;

    public ProtoMessage() {
        // Starts at 2, a value distinct from the 0 and 1 that dynamicMethod stores.
        this.memoizedIsInitialized = 2;
        // List and byte fields start as the shared empty instances.
        this.fieldList = ObjectList.EMPTY;
        this.emptyByteString = ByteSequence.EMPTY;
        this.defaultByteString = this.emptyByteString;
        this.bytesField = this.defaultByteString;
    }

    @Override
    public final Object dynamicMethod(int opcode, Object arg) {
        // Opcodes shift down by one, so opcode 1 reads the flag, 4 makes a new message and 6
        // returns the default; opcode 2 and any unlisted opcode reach default.
        switch (opcode - 1) {
            case 0: return memoizedIsInitialized;
            case 2: {
                Object[] fields = new Object[]{"", "", "", EntryType.class, "", "", "", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", fields);
            }
            case 3: return new ProtoMessage();
            case 4: return new MessageBuilder((FutureHelper) null);
            case 5: return DEFAULT_INSTANCE;
            default:
                memoizedIsInitialized = (arg == null) ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
