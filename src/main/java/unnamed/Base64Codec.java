/*
 * Encodes bytes to Base64 text and decodes it back using a 64-character Alphabet, with
 * StandardEncoding supplying shared pieces such as the remainder encoder and input trimming.
 * encode handles whole 3-byte groups itself and passes any 1 or 2 leftover bytes to
 * encodeRemainder. decode checks the trimmed length against the alphabet's validLengths table,
 * then turns each run of up to 4 characters into up to 3 bytes. withConfig lets the base class
 * build codecs with another alphabet or padding.
 */
package unnamed;

import java.io.IOException;

public final class Base64Codec
        extends StandardEncoding {
    public Base64Codec(Alphabet alphabet, Character padding) {
        super(alphabet, padding);
        // Each character carries 6 bits, so any table that does not have exactly 64 entries is
        // rejected.
        Checks.checkArgument(alphabet.encodeTable.length == 64);
    }

    public Base64Codec(String name, String alphabetChars) {
        // This convenience form always pads with '='.
        this(new Alphabet(name, alphabetChars.toCharArray()), '=');
    }

    @Override
    public final void encode(StringBuilder target, byte[] data, int byteCount) throws IOException {
        // byteCount may be smaller than data.length; only the first byteCount bytes are encoded.
        Checks.checkRange(0, byteCount, data.length);
        int byteIndex = 0;
        for (int remaining = byteCount; remaining >= 3; remaining -= 3) {
            // Packs three bytes into a 24-bit value, and masking with 0xFF stops negative bytes
            // from sign-extending. For example, 0x4D 0x61 0x6E gives 0x4D616E, whose 6-bit groups
            // are 19, 22, 5 and 46.
            int bits = (data[byteIndex] & 0xFF) << 16 | (data[byteIndex + 1] & 0xFF) << 8 | data[byteIndex + 2] & 0xFF;
            char[] encode = this.alphabet.encodeTable;
            char[] encodeCopy = this.alphabet.encodeTable;
            // The top group needs no mask because bits never exceeds 24 bits.
            target.append(encode[bits >>> 18]);
            target.append(encodeCopy[bits >>> 12 & 0x3F]);
            target.append(encodeCopy[bits >>> 6 & 0x3F]);
            target.append(encodeCopy[bits & 0x3F]);
            byteIndex += 3;
        }
        if (byteIndex < byteCount) {
            encodeRemainder(target, data, byteIndex, byteCount - byteIndex);
        }
    }

    @Override
    public final int decode(byte[] target, CharSequence input) throws DecodingException {
        input = trimAndReturn(input);
        int inputLen = input.length();
        // The length modulo the group size indexes the table of allowed tail lengths, so a bad
        // length fails before target is written.
        if (!this.alphabet.validLengths[inputLen % this.alphabet.groupSize]) {
            throw new DecodingException("Invalid input length " + input.length());
        }

        int targetIndex = 0;
        for (int i = 0; i < input.length(); ) {
            // Each pass reads 2, 3 or 4 characters and writes 1, 2 or 3 bytes. For example, values
            // 19 and 22 give (19<<18 | 22<<12) >>> 16 = 0x4D. target must be large enough to hold
            // every decoded byte.
            int bits = this.alphabet.decodeChar(input.charAt(i)) << 18;
            int next = i + 2;
            bits |= this.alphabet.decodeChar(input.charAt(i + 1)) << 12;
            int outIndex = targetIndex + 1;
            target[targetIndex] = (byte) (bits >>> 16);
            if (next < input.length()) {
                int third = next + 1;
                bits |= this.alphabet.decodeChar(input.charAt(next)) << 6;
                int outIndex2 = outIndex + 1;
                target[outIndex] = (byte) (bits >>> 8 & 0xFF);
                if (third < input.length()) {
                    int fourth = third + 1;
                    bits |= this.alphabet.decodeChar(input.charAt(third));
                    target[outIndex2] = (byte) (bits & 0xFF);
                    targetIndex = outIndex2 + 1;
                    i = fourth;
                } else {
                    targetIndex = outIndex2;
                    i = third;
                }
            } else {
                targetIndex = outIndex;
                i = next;
            }
        }
        // This is the number of bytes written into target.
        return targetIndex;
    }


    @Override
    public final StandardEncoding withConfig(Alphabet config, Character c) {
        return new Base64Codec(config, c);
    }
}
