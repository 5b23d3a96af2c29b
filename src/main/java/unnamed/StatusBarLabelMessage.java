/*
 * Message type with one string label and a bit field, registered as the default instance when the
 * class loads; builders and new instances come through dynamicMethod.
 */
package unnamed;

public final class StatusBarLabelMessage extends LiteMessage {
    private static final StatusBarLabelMessage DEFAULT_INSTANCE;
    private int bitField;
    private String label = "";

    static {
        StatusBarLabelMessage defaultInstance = new StatusBarLabelMessage();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(StatusBarLabelMessage.class, defaultInstance);
    }

    public static StatusBarLabelBuilder newBuilder() {
        return (StatusBarLabelBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void clearLabel(StatusBarLabelMessage message) {
        message.bitField |= 1;
        message.label = "";
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Codes are one-based: 1 returns the byte 1, 3 the message info, 4 a new empty message, 5
        // a builder over the default instance, and 6 the shared default instance.
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new MessageInfoData(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new StatusBarLabelMessage();
            case 4:
                return new StatusBarLabelBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
