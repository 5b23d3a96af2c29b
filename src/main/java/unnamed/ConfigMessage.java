/*
 * Defines a message with a presence bit field and two int ids, whose shared default instance is
 * registered with ProtoMessageBase when the class loads.
 */
package unnamed;

public final class ConfigMessage extends ProtoMessageBase {
    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();
    private int bitField;
    private int primaryId;
    private int secondaryId;

    static {
        ProtoMessageBase.registerDefault(ConfigMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object newMessageInstance(int method) {
        // method is 1-based: 1 gives the byte 1, 3 the schema info naming both enum verifiers, 4 a
        // new message, 5 a builder, 6 the default instance, and any other value, including 2,
        // reaches throw null.
        switch (method - 1) {
            default:
                throw null;
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", EnumVerifiers.PRIMARY_VERIFIER, "", EnumVerifiers.SECONDARY_VERIFIER});
            case 3:
                return new ConfigMessage();
            case 4:
                return new ConfigMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
