/*
 * Finds or builds the Schema for a message class and caches it per class. schemaFor first checks
 * the concurrent cache. On a miss it requires the class to be a FullMessage subtype or to fit
 * ProtoRuntime.baseClass, asks the provider held by schemaFactory for the class's RawMessageInfo,
 * and then builds either a MessageSchema or a Schemas.newSchema result depending on an info flag
 * and on full versus lite message type. The new schema is published with putIfAbsent so concurrent
 * callers share one instance.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {

    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    public final ConcurrentHashMap schemaCache;
    public final MultiRoleHolder schemaFactory;

    public SchemaRegistry() {
        schemaCache = new ConcurrentHashMap<>();
        // Holds the MessageInfoProvider that schemaFor casts its target to.
        schemaFactory = new MultiRoleHolder(1);
    }

    public final Schema schemaFor(Class messageType) {
        Preconditions.checkNotNull(messageType, "messageType");
        ConcurrentHashMap cache = schemaCache;
        Schema cached = (Schema) cache.get(messageType);
        if (cached == null) {
            MultiRoleHolder factory = schemaFactory;
            factory.getClass();
            Class baseClass = ProtoRuntime.baseClass;
            // Passes when the class is a FullMessage, when no baseClass is set, or when baseClass
            // is a supertype of it; any other class is logged and gets null.
            if (FullMessage.class.isAssignableFrom(messageType)
                    || !((baseClass != null) && (!baseClass.isAssignableFrom(messageType)))) {
                RawMessageInfo info = ((MessageInfoProvider) factory.target).messageInfoFor(messageType);
                Schema schema;
                // Bit value 2 of the info flags selects a MessageSchema built directly from
                // info.layout, with the full or lite factory and extensions chosen by message
                // type.
                if ((info.flags & 2) == 2) {
                    if (FullMessage.class.isAssignableFrom(messageType)) {
                        schema = new MessageSchema(ProtoRuntime.fullFactory, ExtensionSchemas.fullExtensions, info.layout);
                    } else {
                        if (ExtensionSchemas.liteExtensions == null) {
                            // The return null is reached only if fail returns instead of throwing.
                            StateErrors.fail("Protobuf runtime is not correctly loaded.");
                            return null;
                        }
                        schema = new MessageSchema(ProtoRuntime.liteFactory,
                                ExtensionSchemas.liteExtensions, info.layout);
                    }
                } else if (FullMessage.class.isAssignableFrom(messageType)) {
                    // Extension support is passed only when the syntax code differs from 1;
                    // otherwise null is given in its place.
                    boolean usesExtensions = Syntax.syntaxCode(info.getSyntax()) != 1;
                    if (!(info instanceof RawMessageInfo)) {
                        ErrorThrower.failUnexpectedType();
                        return null;
                    }
                    schema = Schemas.newSchema(info, FieldSetters.liteSetter, ListFactories.liteBuilder,
                            ProtoRuntime.fullFactory,
                            usesExtensions ? ExtensionSchemas.fullExtensions : null,
                            MessageInfoFactories.liteInfoFactory);
                } else {
                    boolean usesExtensions = Syntax.syntaxCode(info.getSyntax()) != 1;
                    // Lite extensions are only needed for non-proto3 syntax, and must be loaded then
                    if (usesExtensions && ExtensionSchemas.liteExtensions == null) {
                        StateErrors.fail("Protobuf runtime is not correctly loaded.");
                        return null;
                    }
                    if (!(info instanceof RawMessageInfo)) {
                        ErrorThrower.failUnexpectedType();
                        return null;
                    }
                    schema = Schemas.newSchema(info, FieldSetters.fullSetter, ListFactories.fullBuilder,
                            ProtoRuntime.liteFactory,
                            usesExtensions ? ExtensionSchemas.liteExtensions : null,
                            MessageInfoFactories.fullInfoFactory);
                }

                // Two threads can build a schema for the same class at once; putIfAbsent keeps
                // whichever was stored first and returns it to the other caller, whose own schema
                // is dropped.
                Schema schema2 = (Schema) cache.putIfAbsent(messageType, schema);
                if (schema2 != null) {
                    return schema2;
                }
                return schema;
            } else {
                ExceptionHelper.log(
                        "Message classes must extend GeneratedMessage or GeneratedMessageLite");
                return null;
            }
        }
        return cached;
    }
}
