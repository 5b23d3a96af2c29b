/*
 * Wraps a byte array as a value by handing it unchanged to BaseValue.
 */
package unnamed;

public final class ByteArrayValue extends BaseValue {
    public ByteArrayValue(byte[] bytes) {
        super(bytes);
    }
}
