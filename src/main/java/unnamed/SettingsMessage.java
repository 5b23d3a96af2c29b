/*
 * Defines a message with a name, label, byte payload, enabled flag, timestamp, a list of
 * SettingsEntry items and a list of string tags, plus a shared default instance registered with
 * LiteMessage when the class loads. Setters record presence in bitField, and builders, the default
 * instance and the parser are all obtained through dispatchMethod.
 */
package unnamed;

public final class SettingsMessage extends LiteMessage {
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    private static volatile MessageParser parser;
    /**
     * Presence bits: 1 name, 2 payload, 4 label, 8 enabled, 16 timestamp; setters only set bits
     * and nothing here clears them.
     */
    private int bitField;
    private boolean enabled;
    private ProtoList entries;
    private String label;
    private String name;
    private Bytes payload;
    private ProtoList tags;
    private long timestamp;

    public static SettingsMessageBuilder newBuilder() {
        return (SettingsMessageBuilder) DEFAULT_INSTANCE.newBuilderForType();
    }

    static {
        LiteMessage.registerDefault(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * Starts with empty strings, empty bytes and the shared empty list for both lists, with no
     * presence bits set.
     */
    public SettingsMessage() {
        String str = "";
        this.name = str;
        this.payload = Bytes.EMPTY;
        this.label = str;
        ProtoList emptyList = ProtoArrayList.EMPTY;
        this.entries = emptyList;
        this.tags = emptyList;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * getClass() rejects a null value with a NullPointerException before the presence bit is set,
     * as in setPayload, setLabel and addTag.
     */
    public final void setName(String path) {
        path.getClass();
        this.bitField |= 1;
        this.name = path;
    }

    public final boolean hasPayload() {
        return (this.bitField & 2) != 0;
    }

    public final Bytes getPayload() {
        return this.payload;
    }

    public final void setPayload(LiteralBytes payload) {
        payload.getClass();
        this.bitField |= 2;
        this.payload = payload;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        label.getClass();
        this.bitField |= 4;
        this.label = label;
    }

    public final ProtoList getEntries() {
        return this.entries;
    }

    /**
     * Lists start as the shared empty list, so the first add swaps in a mutable copy when the
     * current list is not modifiable, keeping additions off the list other messages share.
     */
    public final void addEntry(SettingsEntry entry) {
        ProtoList entries = this.entries;
        if (!((AbstractProtoList) entries).modifiable) {
            this.entries = StringConcat.mutableCopy(entries);
        }
        this.entries.add(entry);
    }

    public final void addTag(String tag) {
        tag.getClass();
        ProtoList tags = this.tags;
        if (!((AbstractProtoList) tags).modifiable) {
            this.tags = StringConcat.mutableCopy(tags);
        }
        this.tags.add(tag);
    }

    public final void setEnabled(boolean enabled) {
        this.bitField |= 8;
        this.enabled = enabled;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long value) {
        this.bitField |= 16;
        this.timestamp = value;
    }

    @Override
    public final Object dispatchMethod(int method) {
        // method is 1-based: 1 returns the byte 1, 3 the schema info, 4 a new message, 5 a builder
        // on the default instance, 6 the default instance, 7 the shared parser, and any other
        // value, including 2, reaches throw null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "", SettingsEntry.class, "", "", "" });
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            // Creates the parser once, lazily, by double-checked locking on the volatile field;
            // copying it to a local keeps the common path to a single volatile read.
            case 6:
                MessageParser localParser = parser;
                if (localParser == null) {
                    synchronized (SettingsMessage.class) {
                        localParser = parser;
                        if (localParser == null) {
                            localParser = new DefaultParser(SettingsMessage.DEFAULT_INSTANCE);
                            parser = localParser;
                        }
                    }
                }
                return localParser;
            default:
                throw null;
        }
    }
}
