/*
 * Holds shared constants. A registry, built once at class load, maps the SHA-256, SHA-384 and
 * SHA-512 digest types to their hash parameters. There is also an empty byte array and a one-byte
 * array holding zero.
 */
package unnamed;

public abstract class HkdfKeyConstants implements IntegerWrapper {
  public static final HashTypeMapping primitiveRegistry;

  static {
    HashTypeMappingBuilder builder = HashTypeMapping.builder();
    builder.register(DigestType.SHA256, HashParams.SHA256_PARAMS);
    builder.register(DigestType.SHA384, HashParams.SHA384_PARAMS);
    builder.register(DigestType.SHA512, HashParams.SHA512_PARAMS);
    primitiveRegistry = builder.build();
  }

  public static final byte[] EMPTY_BYTES = new byte[0];
  public static final byte[] ZERO_BYTE = new byte[] {0};

}
