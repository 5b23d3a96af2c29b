/*
 * Presents a window of a shared byte array as a byte string. Every accessor adds bytesOffset to
 * turn a slice index into an index in the backing array.
 */
package unnamed;

public final class BoundedByteString extends ArrayByteString {
    public final int bytesOffset;
    public final int bytesLength;

    public BoundedByteString(byte[] bytes, int offset, int length) {
        super(bytes);
        // Rejects a window that does not fit inside the array before any field is set.
        ArrayByteString.checkRange(offset, offset + length, bytes.length);
        this.bytesOffset = offset;
        this.bytesLength = length;
    }

    @Override
    public final int offsetIntoBytes() {
        return this.bytesOffset;
    }

    @Override
    public final byte byteAt(int index) {
        int i = this.bytesLength;
        // The OR is negative exactly when index < 0 or index >= length. With length 5, index 5
        // gives -1 and throws, while index 4 gives 0 and reads.
        if (((i - (index + 1)) | index) < 0) {
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException(StringConcat.prefixed(index, "Index < 0: "));
            }
            throw new ArrayIndexOutOfBoundsException(MessageUtils.rangeMessage(index, i, "Index > length: ", ", "));
        }
        return this.bytes[this.bytesOffset + index];
    }

    @Override
    public final byte internalByteAt(int index) {
        return this.bytes[this.bytesOffset + index];
    }

    @Override
    public final int size() {
        return this.bytesLength;
    }

    @Override
    public final void copyTo(int length, byte[] targetArray) {
        System.arraycopy(this.bytes, this.bytesOffset, targetArray, 0, length);
    }
}
