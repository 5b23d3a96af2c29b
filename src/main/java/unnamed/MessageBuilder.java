/*
 * Produces frozen messages from an immutable default instance by editing a working copy obtained
 * from the default's dynamicMethod(4). build and clone freeze the working instance through the
 * schema registry and the message itself before returning or sharing it. ensureMutable replaces a
 * frozen instance with a fresh copy merged from it, so edits after build or clone leave the shared
 * message untouched.
 */
package unnamed;

public abstract class MessageBuilder implements Cloneable {
    public final LiteMessage defaultInstance;
    public LiteMessage instance;

    public MessageBuilder(LiteMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        // The default must already be frozen; a mutable default is rejected before any working
        // copy is made.
        if (defaultInstance.isMutable()) {
            ExceptionHelper.fail("Default instance must be immutable.");
            throw null;
        }
        this.instance = (LiteMessage) defaultInstance.dynamicMethod(4);
    }

    public final LiteMessage build() {
        boolean mutable = this.instance.isMutable();
        LiteMessage message = this.instance;
        // Freezing happens only once; an already frozen instance is returned as is, so repeated
        // builds yield the same object.
        if (mutable) {
            SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
            message.makeImmutable();
            message = this.instance;
        }
        boolean initialized = true;
        // A byte of 1 means initialized and 0 means not; any other value falls through to a full
        // schema isInitialized check.
        byte b = (Byte) message.dynamicMethod(1);
        if (b != 1) {
            if (b == 0) {
                initialized = false;
            } else {
                initialized = SchemaRegistry.INSTANCE.schemaFor(message.getClass()).isInitialized(message);
                message.dynamicMethod(2);
            }
        }
        if (!initialized) {
            throw new MessageException("Message was missing required fields.  (Lite runtime could not determine which fields were missing).", 14);
        }
        return message;
    }

    @Override
    public final Object clone() {
        // dynamicMethod(5) yields a new builder, whose instance is then replaced with this
        // builder's frozen one.
        MessageBuilder messageBuilder = (MessageBuilder) this.defaultInstance.dynamicMethod(5);
        LiteMessage message = this.instance;
        if (message.isMutable()) {
            SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
            message.makeImmutable();
            message = this.instance;
        }
        // Both builders now share the frozen message, and a later ensureMutable on either copies
        // it instead of editing it.
        messageBuilder.instance = message;
        return messageBuilder;
    }

    public final void ensureMutable() {
        if (this.instance.isMutable()) {
            return;
        }
        // A fresh instance from the default receives all fields of the frozen one through the
        // schema merge before it replaces it.
        LiteMessage copy = (LiteMessage) this.defaultInstance.dynamicMethod(4);
        SchemaRegistry.INSTANCE.schemaFor(copy.getClass()).mergeFrom(copy, this.instance);
        this.instance = copy;
    }
}
