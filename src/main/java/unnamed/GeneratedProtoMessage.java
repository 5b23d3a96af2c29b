/*
 * Protobuf-lite style message holding a bit field, a config message and an item list that starts
 * as the shared empty list; the static block registers the default instance with the message
 * runtime.
 */
package unnamed;

public final class GeneratedProtoMessage extends LiteMessage {
    private static final GeneratedProtoMessage DEFAULT_INSTANCE = new GeneratedProtoMessage();
    private int bitField0;
    private ConfigMessage config;
    private MessageList items = ProtoLists.EMPTY;

    static {
        LiteMessage.registerDefaultInstance(GeneratedProtoMessage.class, DEFAULT_INSTANCE);
    }

    // Answers the message runtime by method code: init flag, schema info, new instance, builder or default instance.
    @Override
    public final Object dynamicMethod(int i) {
        // Codes are shifted by one: 1 gives the byte 1, 3 the schema info, 4 a new message, 5 a
        // builder over the default instance and 6 the default instance. Any other code, 2
        // included, ends in a throw.
        int method = i - 1;
        if (method != 0) {
            if (method != 2) {
                if (method != 3) {
                    if (method != 4) {
                        if (method != 5) {
                            throw null;
                        }
                        return GeneratedProtoMessage.DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(GeneratedProtoMessage.DEFAULT_INSTANCE);
                }
                return new GeneratedProtoMessage();
            }
            Object[] objects = {"", "", ItemMessage.class, ""};
            GeneratedProtoMessage defaultInstance = GeneratedProtoMessage.DEFAULT_INSTANCE;
            return new MessageInfo(defaultInstance, "", objects);
        }
        return (byte) 1;
    }
}
