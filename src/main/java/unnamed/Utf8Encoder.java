/*
 * Encodes a String as UTF-8 into part of a byte array, and computes a string's UTF-8 length
 * without encoding it. encodeUtf8Array first copies a leading ASCII run byte by byte, then writes
 * the rest as 1- to 4-byte sequences and returns the index after the last byte written. Both
 * methods throw SurrogatePairException for an unpaired surrogate. The encoder throws
 * ArrayIndexOutOfBoundsException when the region is too small.
 */
package unnamed;

public abstract class Utf8Encoder {

    /**
     * byteOffset and byteLength bound the writable region, and the result is an absolute index
     * into bytes: offset 10 and "abc" give 13.
     */
    public static int encodeUtf8Array(String input, byte[] bytes, int byteOffset, int byteLength) {
        int len = input.length();
        int charIndex = 0;
        int bytesEnd_unsafe; // one past the last writable index

        // fast path for leading ASCII characters
        while (true) {
            bytesEnd_unsafe = byteOffset + byteLength;
            if (charIndex >= len) {
                break;
            }

            int byteIndex = charIndex + byteOffset;
            if (byteIndex >= bytesEnd_unsafe) {
                break;
            }

            char ch = input.charAt(charIndex);
            if (ch >= 128) {
                break;
            }

            bytes[byteIndex] = (byte) ch;
            charIndex++;
        }

        // The whole string was ASCII and fit, so the end is the offset plus the length.
        if (charIndex == len) {
            return byteOffset + len;
        }

        int outIndex = byteOffset + charIndex;
        for (; charIndex < len; charIndex++) {
            char ch = input.charAt(charIndex);
            if (ch < 128 && outIndex < bytesEnd_unsafe) {
                bytes[outIndex] = (byte) ch;
                outIndex++;
            } else if (ch < 2048 && outIndex <= bytesEnd_unsafe - 2) {
                // Two-byte form 110xxxxx 10xxxxxx. OR-ing with 960 (0x3C0) leaves the 110 prefix
                // once the value is cast to a byte, so é (0xE9) gives C3 A9.
                bytes[outIndex] = (byte) (ch >>> 6 | 960);
                bytes[outIndex + 1] = (byte) (ch & 63 | 128);
                outIndex += 2;
            } else {
                // Any surrogate, or fewer than 3 free bytes, takes this path; every other char
                // falls through to the 3-byte form below.
                if (ch >= '\ud800' && ch <= '\udfff' || outIndex > bytesEnd_unsafe - 3) {
                    // With 4 bytes free, a high surrogate followed by its low partner becomes one
                    // 4-byte sequence and both chars are consumed: U+1F600 gives F0 9F 98 80. A
                    // surrogate without its partner ends in SurrogatePairException.
                    if (outIndex <= bytesEnd_unsafe - 4) {
                        int nextIndex = charIndex + 1;
                        if (nextIndex != input.length()) {
                            char low = input.charAt(nextIndex);
                            if (Character.isSurrogatePair(ch, low)) {
                                int codePoint = Character.toCodePoint(ch, low);
                                bytes[outIndex] = (byte) (codePoint >>> 18 | 240);
                                bytes[outIndex + 1] = (byte) (codePoint >>> 12 & 63 | 128);
                                bytes[outIndex + 2] = (byte) (codePoint >>> 6 & 63 | 128);
                                bytes[outIndex + 3] = (byte) (codePoint & 63 | 128);
                                outIndex += 4;
                                charIndex = nextIndex;
                                continue;
                            }

                            charIndex = nextIndex;
                        }

                        throw new SurrogatePairException(--charIndex, len);
                    }

                    // When space is short, an unpaired surrogate is reported as such rather than
                    // as a space error.
                    if (ch >= '\ud800' && ch <= '\udfff') {
                        int nextIndex = charIndex + 1;
                        if (nextIndex == input.length() || !Character.isSurrogatePair(ch, input.charAt(nextIndex))) {
                            throw new SurrogatePairException(charIndex, len);
                        }
                    }

                    throw new ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string");
                }

                // Three-byte form 1110xxxx 10xxxxxx 10xxxxxx for the rest of the basic plane: €
                // (U+20AC) gives E2 82 AC.
                bytes[outIndex] = (byte) (ch >>> 12 | 480);
                bytes[outIndex + 1] = (byte) (ch >>> 6 & 63 | 128);
                bytes[outIndex + 2] = (byte) (ch & 63 | 128);
                outIndex += 3;
            }
        }

        return outIndex;
    }

    /**
     * Starts from one byte per char and adds the extra bytes. (127 - ch) >>> 31 is 1 for chars 128
     * to 2047 and 0 below 128, and each char from 2048 up adds 2. A valid surrogate pair adds 2
     * for both chars together, 4 bytes in all. "aé€" gives 3 + 1 + 2 = 6.
     */
    public static int encodedLengthUtf8(String input) {
        int len = input.length();
        int index;

        for (index = 0; index < len && input.charAt(index) < 128; ++index) {
        }

        int total = len;

        while (index < len) {
            char ch = input.charAt(index);
            if (ch < 2048) {
                total += 127 - ch >>> 31;
                index++;
                continue;
            }

            int fullLength = input.length();
            int extra = 0;
            for (; index < fullLength; ++index) {
                char current = input.charAt(index);
                if (current < 2048) {
                    extra += 127 - current >>> 31;
                } else {
                    extra += 2;
                    if (current >= '\ud800' && current <= '\udfff') {
                        // codePointAt returns the surrogate itself when it does not start a valid
                        // pair, so a result below 65536 means unpaired.
                        if (Character.codePointAt(input, index) < 65536) {
                            throw new SurrogatePairException(index, fullLength);
                        }

                        ++index;
                    }
                }
            }

            total += extra;
            break;
        }

        if (total >= len) {
            return total;
        }

        // the length overflowed an int
        Errors.utf8LengthOverflow(total + 4294967296L);
        return 0;
    }

    static {
        if (UnsafeSupport.arraysSupported && UnsafeSupport.buffersSupported) {
            int none = LibraryConstants.NONE;
        }

    }
}
