/*
 * Converts key parameters and keys between in-memory objects and serialized protobuf records for
 * HMAC, legacy KMS AEAD and KMS envelope AEAD keys, and builds primitives from keys. Each instance
 * serves the role chosen by the constructor's variant number. Each interface method switches on
 * that number and casts its argument to the type its case expects, so an instance built for
 * another case either fails the cast or takes the default branch. Serialization builds nested
 * messages bottom-up, then sets the type URL and output prefix type. Parsing checks the type URL
 * and version 0 before rebuilding objects. The static helpers throw exceptions whose messages are
 * built by concatenation.
 */
package unnamed;

import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

public final class KeyProtoSerializer
        implements ParametersSerializer, PrimitiveFactory, KeySerializer, KeyPrimitiveFactory, KeyParser, ComponentFactory {
    /**
     * This number selects the case in every switch; any value not matched by a case falls to that
     * method's default branch.
     */
    public final int variant;

    public KeyProtoSerializer(int i) {
        this.variant = i;
    }

    @Override
    public KeyData serializeParameters(KeyPrimitive abstractKey) throws GeneralSecurityException {
        // Variant 9 writes HMAC parameters, 25 writes legacy KMS AEAD parameters, and any other
        // value writes KMS envelope parameters.
        switch (this.variant) {
            case 9: {
                HmacParameters hmacParameters = (HmacParameters) abstractKey;
                KeyProtoBuilder keyBuilder = KeyProto.newBuilder();
                keyBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.HmacKey");
                ProtoBuilder formatBuilder = HmacKeyFormat.newBuilder();
                ProtoBuilder paramsBuilder = HmacParamsProto.newBuilder();
                int tagSize = hmacParameters.tagSizeBytes;
                // Every direct write to a builder's instance is preceded by copyOnWrite; keep that
                // pairing when adding fields.
                paramsBuilder.copyOnWrite();
                HmacParamsProto.setTagSize((HmacParamsProto) paramsBuilder.instance, tagSize);
                HashTypeEnum hashType = (HashTypeEnum) ProtoEnums.hashTypeConverter.toProto(hmacParameters.hashType);
                paramsBuilder.copyOnWrite();
                HmacParamsProto.setHash((HmacParamsProto) paramsBuilder.instance, hashType);
                // The params message is built first because it is nested inside the key format.
                HmacParamsProto params = (HmacParamsProto) paramsBuilder.build();
                formatBuilder.copyOnWrite();
                HmacKeyFormat.setParams((HmacKeyFormat) formatBuilder.instance, params);
                int keySize = hmacParameters.keySizeBytes;
                formatBuilder.copyOnWrite();
                HmacKeyFormat.setKeySize((HmacKeyFormat) formatBuilder.instance, keySize);
                // The serialized format becomes the value bytes of the record, and the type URL
                // set above tells readers how to parse them.
                keyBuilder.setValue(((HmacKeyFormat) formatBuilder.build()).toByteString());
                keyBuilder.setOutputPrefixType((VariantEnum) ProtoEnums.variantConverter.toProto(hmacParameters.variant));
                return KeyData.create((KeyProto) keyBuilder.build());
            }
            case 25: {
                LegacyKmsAeadKey legacyKmsAeadKey = (LegacyKmsAeadKey) abstractKey;
                KeyProtoBuilder keyBuilder = KeyProto.newBuilder();
                keyBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsAeadKey");
                ProtoBuilder formatBuilder = KmsAeadKeyFormat.newBuilder();
                // Only the key URI is recorded; these parameters carry no key material.
                String keyUri = legacyKmsAeadKey.keyUri;
                formatBuilder.copyOnWrite();
                KmsAeadKeyFormat.setKeyUri((KmsAeadKeyFormat) formatBuilder.instance, keyUri);
                keyBuilder.setValue(((KmsAeadKeyFormat) formatBuilder.build()).toByteString());
                keyBuilder.setOutputPrefixType(KmsAeadUtil.toProtoVariant(legacyKmsAeadKey.variant));
                return KeyData.create((KeyProto) keyBuilder.build());
            }
            default: {
                KmsEnvelopeAeadKey kmsEnvelopeAeadKey = (KmsEnvelopeAeadKey) abstractKey;
                KeyProtoBuilder keyBuilder = KeyProto.newBuilder();
                keyBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey");
                // KmsEnvelopeUtil builds the whole format message for this case.
                keyBuilder.setValue(KmsEnvelopeUtil.toKeyFormat(kmsEnvelopeAeadKey).toByteString());
                keyBuilder.setOutputPrefixType(KmsEnvelopeUtil.toProtoVariant(kmsEnvelopeAeadKey.variant));
                return KeyData.create((KeyProto) keyBuilder.build());
            }
        }
    }

    @Override
    public Object createPrimitive(ViewBase uo) {
        // result stays null unless the compatibility check passes.
        AesCmac result = null;
        switch (this.variant) {
            case 7: {
                AesCmac aesCmac = new AesCmac();
                // Variant 7 hands out the AesCmac only when MessageUtils.isCompatible(2) is true;
                // otherwise SecurityFailures.fail is called with the FIPS message.
                if (MessageUtils.isCompatible(2)) {
                    result = aesCmac;
                } else {
                    SecurityFailures.fail("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
                }
                return result;
            }
            case 8: {
                KeyParams keyParams = (KeyParams) uo;
                HmacParams hmacParams = new HmacParams();
                // The algorithm name is "HMAC" followed by the hash type's string form.
                String algorithm = "HMAC" + keyParams.parameters.hashType;
                byte[] keyBytes = ((RenderState) keyParams.keyMaterial.value).toByteArray();
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "HMAC");
                new HmacEngine(algorithm, keySpec);
                HmacParameters parameters = keyParams.parameters;
                // The key's checker runs before the HmacParams object is returned.
                keyParams.checker.check();
                if (parameters.variant.equals(TagVariant.LEGACY)) {
                    Arrays.copyOf(HmacParams.data, 1);
                }
                return hmacParams;
            }
            case 23:
                // Variant 23 and the default case pass the key URI, or the key-encryption key URI,
                // to KmsSupport.unsupported instead of creating a primitive.
                KmsSupport.unsupported(((KmsAeadKey) uo).parameters.keyUri);
                throw null;
            default:
                KmsSupport.unsupported(((KmsEnvelopeKey) uo).parameters.keyEncryptionKeyUri);
                throw null;
        }
    }

    @Override
    public KeyPrimitive getPrimitive(KeyData keyData) throws GeneralSecurityException {
        KeyPrimitive abstractKey = null;
        // Variant 10 parses HMAC parameters; any other value parses legacy KMS AEAD parameters.
        switch (this.variant) {
            case 10: {
                KeyProto keyProto = (KeyProto) keyData.proto;
                if (keyProto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    HmacKeyFormat hmacKeyFormat;
                    try {
                        // Parsing uses an empty extension registry, and a parse failure is
                        // rethrown as GeneralSecurityException with the cause kept.
                        hmacKeyFormat = HmacKeyFormat.parseFrom(keyProto.getValue(), ExtensionRegistry.getEmptyRegistry());
                    } catch (ProtoException e) {
                        throw new GeneralSecurityException("Parsing HmacParameters failed: ", e);
                    }
                    // Only version 0 is accepted; for example, version 1 fails with "unknown
                    // Version 1".
                    if (hmacKeyFormat.getVersion() != 0) {
                        throw new GeneralSecurityException("Parsing HmacParameters failed: unknown Version "
                                + hmacKeyFormat.getVersion());
                    }
                    HmacParametersBuilder builder = HmacParameters.builder();
                    // The key size comes from the stored size field here, whereas parseKey
                    // measures the key bytes themselves.
                    builder.keySizeBytes = hmacKeyFormat.getKeySize();
                    builder.tagSizeBytes = hmacKeyFormat.getParams().getTagSize();
                    builder.hashType = (HashType) ProtoEnums.hashTypeConverter.fromProto(hmacKeyFormat.getParams().getHash());
                    // The variant comes from the outer record's output prefix type, not from the
                    // format message.
                    builder.variant = (TagVariant) ProtoEnums.variantConverter.fromProto(keyProto.getOutputPrefixType());
                    abstractKey = builder.build();
                } else {
                    SecurityFailures.failWithValue(keyProto.getTypeUrl(), "Wrong type URL in call to HmacProtoSerialization.parseParameters: ");
                }
                return abstractKey;
            }
            default: {
                KeyProto keyProto = (KeyProto) keyData.proto;
                if (keyProto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                    KmsAeadKeyFormat keyFormat;
                    try {
                        keyFormat = KmsAeadKeyFormat.parseFrom(keyProto.getValue(), ExtensionRegistry.getEmptyRegistry());
                    } catch (ProtoException e) {
                        throw new GeneralSecurityException("Parsing KmsAeadKeyFormat failed: ", e);
                    }
                    String keyUri = keyFormat.getKeyUri();
                    KmsVariant kmsVariant = KmsAeadUtil.fromProtoVariant(keyProto.getOutputPrefixType());
                    // Legacy KMS AEAD parameters hold only the URI and the variant.
                    abstractKey = new LegacyKmsAeadKey(keyUri, kmsVariant);
                } else {
                    SecurityFailures.failWithValue(keyProto.getTypeUrl(), "Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: ");
                }
                return abstractKey;
            }
        }
    }

    @Override
    public Object getComponents(ComponentContainer registry) {
        // This call ignores variant and forwards the registry to FirebaseSessionsRegistrar.
        return FirebaseSessionsRegistrar.a(registry);
    }

    @Override
    public SerializedKey serializeKey(ViewBase uo) {
        // Variant 11 serializes an HMAC key; any other value serializes a legacy KMS AEAD key.
        switch (this.variant) {
            case 11: {
                KeyParams keyParams = (KeyParams) uo;
                ProtoBuilder keyBuilder = HmacKey.newBuilder();
                HmacParameters parameters = keyParams.parameters;
                ProtoBuilder paramsBuilder = HmacParamsProto.newBuilder();
                int tagSize = parameters.tagSizeBytes;
                paramsBuilder.copyOnWrite();
                HmacParamsProto.setTagSize((HmacParamsProto) paramsBuilder.instance, tagSize);
                HashTypeEnum hashType = (HashTypeEnum) ProtoEnums.hashTypeConverter.toProto(parameters.hashType);
                paramsBuilder.copyOnWrite();
                HmacParamsProto.setHash((HmacParamsProto) paramsBuilder.instance, hashType);
                HmacParamsProto params = (HmacParamsProto) paramsBuilder.build();
                keyBuilder.copyOnWrite();
                HmacKey.setParams((HmacKey) keyBuilder.instance, params);
                // The raw secret bytes go into the ByteString from offset 0 for their full length.
                byte[] keyBytes = ((RenderState) keyParams.keyMaterial.value).toByteArray();
                ByteString keyValue = BaseByteString.copyFrom(keyBytes, 0, keyBytes.length);
                keyBuilder.copyOnWrite();
                HmacKey.setKeyValue((HmacKey) keyBuilder.instance, keyValue);
                ByteString serialized = ((HmacKey) keyBuilder.build()).toByteString();
                VariantEnum outputPrefixType = (VariantEnum) ProtoEnums.variantConverter.toProto(keyParams.parameters.variant);
                Integer idRequirement = keyParams.idRequirement;
                // HMAC records are tagged SYMMETRIC because they carry the secret itself.
                return SerializedKey.create("type.googleapis.com/google.crypto.tink.HmacKey", serialized, KeyMaterialType.SYMMETRIC, outputPrefixType, idRequirement);
            }
            default: {
                KmsAeadKey kmsAeadKey = (KmsAeadKey) uo;
                ProtoBuilder keyBuilder = KmsAeadKeyProto.newBuilder();
                ProtoBuilder formatBuilder = KmsAeadKeyFormat.newBuilder();
                String keyUri = kmsAeadKey.parameters.keyUri;
                formatBuilder.copyOnWrite();
                KmsAeadKeyFormat.setKeyUri((KmsAeadKeyFormat) formatBuilder.instance, keyUri);
                KmsAeadKeyFormat keyFormat = (KmsAeadKeyFormat) formatBuilder.build();
                keyBuilder.copyOnWrite();
                KmsAeadKeyProto.setParams((KmsAeadKeyProto) keyBuilder.instance, keyFormat);
                // The KMS record holds only the format with the key URI, which is why its material
                // type is REMOTE.
                ByteString serialized = ((KmsAeadKeyProto) keyBuilder.build()).toByteString();
                VariantEnum outputPrefixType = KmsAeadUtil.toProtoVariant(kmsAeadKey.parameters.variant);
                // idRequirement is passed through unchanged and may be null.
                Integer idRequirement = kmsAeadKey.idRequirement;
                return SerializedKey.create("type.googleapis.com/google.crypto.tink.KmsAeadKey", serialized, KeyMaterialType.REMOTE, outputPrefixType, idRequirement);
            }
        }
    }

    @Override
    public ViewBase parseKey(Serialization cd) {
        // The whole body is wrapped so that a checked GeneralSecurityException thrown inside can
        // leave this method, which declares none, through sneakyThrow.
        try {
            ViewBase key = null;
            SerializedKey serializedKey = (SerializedKey) cd;
            switch (this.variant) {
                case 12:
                    // Variant 12 parses HMAC keys; other values parse legacy KMS AEAD keys.
                    if (serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                        try {
                            HmacKey hmacKey = HmacKey.parseFrom(serializedKey.value, ExtensionRegistry.getEmptyRegistry());
                            if (hmacKey.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            HmacParametersBuilder builder = HmacParameters.builder();
                            // The key size is measured from the stored key bytes; for example, a
                            // 32-byte key value yields keySizeBytes 32.
                            builder.keySizeBytes = hmacKey.getKeyValue().size();
                            builder.tagSizeBytes = hmacKey.getParams().getTagSize();
                            builder.hashType = (HashType) ProtoEnums.hashTypeConverter.fromProto(hmacKey.getParams().getHash());
                            builder.variant = (TagVariant) ProtoEnums.variantConverter.fromProto(serializedKey.outputPrefixType);
                            HmacParameters parameters = builder.build();
                            // keyMaterial and idRequirement are cleared first, then set in order:
                            // parameters, key material wrapped from the key bytes, and the id
                            // requirement taken from the serialized record.
                            KeyBuilder keyBuilder = new KeyBuilder(19);
                            keyBuilder.keyMaterial = null;
                            keyBuilder.idRequirement = null;
                            keyBuilder.parameters = parameters;
                            byte[] keyBytes = hmacKey.getKeyValue().toByteArray();
                            keyBuilder.keyMaterial = new PreferenceChangeEvent(RenderState.copyFrom(keyBytes));
                            keyBuilder.idRequirement = serializedKey.idRequirement;
                            key = keyBuilder.build();
                        } catch (ProtoException | IllegalArgumentException e) {
                            SecurityFailures.fail("Parsing HmacKey failed");
                        }
                    } else {
                        ParseFailures.fail("Wrong type URL in call to HmacProtoSerialization.parseKey");
                    }
                    return key;
                default:
                    if (serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                        try {
                            KmsAeadKeyProto keyProto = KmsAeadKeyProto.parseFrom(serializedKey.value, ExtensionRegistry.getEmptyRegistry());
                            if (keyProto.getVersion() != 0) {
                                throw new GeneralSecurityException("KmsAeadKey are only accepted with version 0, got "
                                        + keyProto);
                            }
                            String keyUri = keyProto.getParams().getKeyUri();
                            KmsVariant kmsVariant = KmsAeadUtil.fromProtoVariant(serializedKey.outputPrefixType);
                            // The id requirement comes from the serialized record, not from the
                            // proto body.
                            key = KmsAeadKey.create(new LegacyKmsAeadKey(keyUri, kmsVariant), serializedKey.idRequirement);
                        } catch (ProtoException e) {
                            throw new GeneralSecurityException("Parsing KmsAeadKey failed: ", e);
                        }
                    } else {
                        ParseFailures.fail("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseKey");
                    }
                    return key;
            }
        } catch (Throwable undeclared) {
            // sneakyThrow never returns; the throw keyword is there only to satisfy the compiler.
            throw sneakyThrow(undeclared);
        }
    }

    private final void discard(RequestConfig config) {
    }

    /**
     * The message is str followed by obj; for example, ("x", "bad: ") gives "bad: x".
     */
    public static void throwArgumentError(Object obj, String str) {
        throw new IllegalArgumentException(str + obj);
    }

    /**
     * Appends i to the caller's builder, which already holds the message prefix, so that builder
     * is left modified.
     */
    public static void throwIndexError(int i, StringBuilder sb) {
        sb.append(i);
        throw new IndexOutOfBoundsException(sb.toString());
    }

    public static void throwIntArgumentError(int i, String str) {
        throw new IllegalArgumentException(str + i);
    }

    /**
     * This throws a checked IOException from a method that declares none.
     */
    public static void throwIoError(String str) {
        try {
            throw new IOException(str);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static void throwPathError(Object obj, Object obj2, String str) {
        // The message reads str, obj, " at path ", obj2, and 3 is the code passed to
        // CodedException.
        throw new CodedException(str + obj + " at path " + obj2, 3);
    }

    public static void throwQuotedArgumentError(Object obj, String str) {
        // Only a closing double quote is appended, so str must carry any opening quote: ("abc",
        // "name \"") gives name "abc".
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append('\"');
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwSecurityError(Object obj, String str) {
        try {
            throw new GeneralSecurityException(str + obj);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static void throwStateError(int i, String str) {
        throw new IllegalStateException(str + i);
    }

    /**
     * The arguments are joined in the order given, with no separators.
     */
    public static void throwStateErrorWithFour(String str, Object obj, Object obj2, Object obj3, Object obj4) {
        throw new IllegalStateException(str + obj + obj2 + obj3 + obj4);
    }

    public static void throwStateErrorWithPair(Object obj, Object obj2, String str) {
        throw new IllegalStateException(str + obj + obj2);
    }

    public static void throwStateErrorWithThree(String str, Object obj, Object obj2, Object obj3) {
        throw new IllegalStateException(str + obj + obj2 + obj3);
    }

    public static void throwStateErrorWithValue(Object obj, String str) {
        throw new IllegalStateException(str + obj);
    }

    public static void wrapInRuntimeException(Throwable th) {
        throw new RuntimeException(th);
    }

    public static void wrapInCodedException(Throwable th) {
        // 7 is the code passed to CodedException along with the cause.
        throw new CodedException(th, 7);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown unchanged.
        // Java infers T as RuntimeException at call sites, so callers need no throws clause, and
        // the RuntimeException return type lets them write throw sneakyThrow(x).
        throw (T) thrown;
    }
}
