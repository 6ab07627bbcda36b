/*
 * Protocol-buffer-style message with a packed int list and three string fields. A default instance
 * is created and registered when the class loads. Static helpers change a given instance: setName
 * records presence in bitField, and ensureEntriesMutable grows and appends to the list.
 * dispatchMethod answers the message runtime's requests for metadata, new instances, builders and
 * the default.
 */
package ads;

import converters.EntryConverter;

import java.util.Objects;

public final class ConfigProto extends ProtoMessage implements ProtoMessageLike {
    private static final ConfigProto DEFAULT_INSTANCE;
    private static final ValueConverter parser;
    private int bitField;
    private ProtoIntList entries = IntArrayList.EMPTY;
    private String name = "";
    private String value = "";
    private String label = "";

    static {
        EntryConverter entryConverter = new EntryConverter();
        parser = entryConverter;
        ConfigProto configProto = new ConfigProto();
        DEFAULT_INSTANCE = configProto;
        ProtoMessage.registerDefaultInstance(ConfigProto.class, configProto);
    }

    // Makes the entry list writable, then appends the value 2.
    public static void ensureEntriesMutable(ConfigProto configProto) {
        ProtoIntList list = configProto.entries;
        if (!((AbstractProtoList) list).isMutable) {
            // Growth rule: an empty list gets capacity 10, and otherwise capacity doubles; with
            // size 3 the copy has room for 6.
            int size = ((IntArrayList) list).size;
            configProto.entries = ((IntArrayList) list).mutableCopyWithCapacity(size == 0 ? 10 : size + size);
        }
        ((IntArrayList) configProto.entries).addInt(2);
    }

    public static ConfigProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConfigProtoBuilder newBuilder() {
        return (ConfigProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setName(ConfigProto configProto, String name) {
        // A null name throws before any state changes; bit 0 of bitField then marks name as set,
        // even for "".
        Objects.requireNonNull(name);
        configProto.bitField |= 1;
        configProto.name = name;
    }

    @Override
    public final Object dispatchMethod(int methodId, Object argument) {
        // Shifts methodId down by one: 1 gives the byte 1, 3 gives the message info, 4 gives a new
        // message, 5 gives a builder, 6 gives the default instance, and any other id gives null.
        int index = methodId + (-1);
        if (index != 0) {
            if (index == 2) {
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", EntryVerifier.INSTANCE, "", "", ""});
            } else if (index != 3) {
                if (index != 4) {
                    if (index != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new ConfigProtoBuilder(null);
            } else {
                return new ConfigProto();
            }
        }
        return Byte.valueOf((byte) 1);
    }
}
