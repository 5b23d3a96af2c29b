/*
 * Views length bytes of a shared array starting at offset, with the range checked once against the
 * array size in the constructor. byteAt checks each index against the slice length. internalByteAt
 * skips that check for callers that have already validated the index.
 */
package unnamed;

public final class LiteralByteString extends ArrayByteString {
    public final int offset;
    public final int length;

    public LiteralByteString(byte[] bytes, int offset, int length) {
        super(bytes);
        ArrayByteString.checkRange(offset, offset + length, bytes.length);
        this.offset = offset;
        this.length = length;
    }

    @Override // unnamed.ArrayByteString
    public final byte byteAt(int index) {
        int len = this.length;
        // One sign test covers both bounds, because index < 0 or index >= len makes the OR
        // negative. For example, with len 4 and index 4, 4 - 5 = -1, so the second throw is
        // reached.
        if (((len - (index + 1)) | index) < 0) {
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException(ExceptionFactory.message(index, "Index < 0: "));
            }
            throw new ArrayIndexOutOfBoundsException(MessageUtils.format(index, len, "Index > length: ", ", "));
        }
        return this.bytes[this.offset + index];
    }

    @Override // unnamed.ArrayByteString
    public final int getOffsetIntoBytes() {
        return this.offset;
    }

    @Override // unnamed.ArrayByteString
    public final byte internalByteAt(int index) {
        return this.bytes[this.offset + index];
    }

    @Override // unnamed.ArrayByteString
    public final int size() {
        return this.length;
    }
}
