/*
 * Holds a name, payload, label and timestamp plus a repeated list of SliderItem entries, on the
 * LiteMessage runtime. A static default instance is created and registered when the class loads.
 * That instance is the template for builders and for the parser. Each scalar setter records
 * presence by setting one bit. dynamicMethod answers the runtime's numbered requests for the
 * schema, new instances, builders and the parser.
 */
package unnamed;

public final class SliderEntry extends LiteMessage {
    private static final SliderEntry DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * Presence bits are 1 for name, 2 for payload, 4 for label and 8 for timestamp; the setters
     * set them and nothing here clears them.
     */
    private int bitField0_;
    private MessageList items_;
    private String label_;
    private String name_;
    private ByteBlock payload_;
    private long timestamp_;

    static {
        SliderEntry sliderEntry = new SliderEntry();
        DEFAULT_INSTANCE = sliderEntry;
        LiteMessage.registerDefaultInstance(SliderEntry.class, sliderEntry);
    }

    public SliderEntry() {
        this.name_ = "";
        this.payload_ = ByteBlock.EMPTY;
        this.label_ = "";
        this.items_ = ArrayMessageList.EMPTY;
    }

    public static SliderEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SliderEntryBuilder newBuilder() {
        return (SliderEntryBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setName(String str) {
        // getClass() rejects null with a NullPointerException before the presence bit is set.
        str.getClass();
        this.bitField0_ |= 1;
        this.name_ = str;
    }

    public final void setPayload(ByteBlock payload) {
        payload.getClass();
        this.bitField0_ |= 2;
        this.payload_ = payload;
    }

    public final void setLabel(String str) {
        str.getClass();
        this.bitField0_ |= 4;
        this.label_ = str;
    }

    public final void setTimestamp(long timestamp) {
        // The bit is set even for 0, so an explicit zero counts as present.
        this.bitField0_ |= 8;
        this.timestamp_ = timestamp;
    }

    public final void addItems(SliderItem item) {
        MessageList itemsList = this.items_;
        // Copy-on-write: the shared empty or frozen list is replaced by a mutable copy before the
        // first add.
        if (!((AbstractMessageList) itemsList).isMutable) {
            this.items_ = MessageLists.mutableCopy(itemsList);
        }
        this.items_.add(item);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Codes are shifted down by one. Code 1 returns the byte 1, 3 the schema info, 4 a new
        // empty entry, 5 a builder, 6 the default instance and 7 the parser. Code 2 and any other
        // code reach throw null, which throws a NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", SliderItem.class});
            case 3:
                return new SliderEntry();
            case 4:
                return new SliderEntryBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                // Double-checked locking on the volatile field builds the parser at most once
                // across threads.
                if (parser == null) {
                    synchronized (SliderEntry.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final String getName() {
        return this.name_;
    }

    public final ByteBlock getPayload() {
        return this.payload_;
    }

    public final String getLabel() {
        return this.label_;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    public final MessageList getItemsList() {
        return this.items_;
    }

    public final int getItemsCount() {
        return this.items_.size();
    }
}
