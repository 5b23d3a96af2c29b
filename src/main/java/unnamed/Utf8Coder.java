/*
 * Decodes UTF-8 bytes into a String and checks whether a byte range is valid UTF-8, in two
 * interchangeable ways chosen by variant. Variant 0 uses plain array indexing and hand-written
 * decoding. Any other variant decodes with the platform charset and validates by reading single
 * bytes and eight-byte words through UnsafeAccess. Decoding rejects malformed input with
 * DecodeException.invalidUtf8. partialIsValid returns 0 when the range ends on a complete
 * character, -1 for malformed bytes, and otherwise a value built from an unfinished final
 * sequence.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class Utf8Coder extends DecoderBase {
    public final int variant;

    public Utf8Coder(int i) {
        this.variant = i;
    }

    @Override
    public final String decode(byte[] bArr, int i, int i2) {
        switch (this.variant) {
            case 0:
                // OR-ing offset, size and the bytes left after the range goes negative if any one
                // does, so one test catches all bad bounds: length 10, offset 4, size 8 leaves -2
                // and throws.
                if ((i | i2 | (bArr.length - i) - i2) < 0) {
                    throw new ArrayIndexOutOfBoundsException(String.format("buffer length=%d, index=%d, size=%d", Integer.valueOf(bArr.length), Integer.valueOf(i), Integer.valueOf(i2)));
                }
                int i3 = i + i2;
                // One char per byte is enough, since no sequence yields more chars than it has
                // bytes; i5 tracks how many are used.
                char[] cArr = new char[i2];
                int i4 = i;
                int i5 = 0;
                // Leading ASCII run is copied directly
                while (i4 < i3) {
                    byte b = bArr[i4];
                    // Java bytes are signed, so a negative byte is 0x80 or above and belongs to a
                    // multibyte sequence.
                    if (b < 0) {
                        break;
                    }
                    i4++;
                    cArr[i5] = (char) b;
                    i5++;
                }
                while (i4 < i3) {
                    int i9 = i4 + 1;
                    byte b2 = bArr[i4];
                    if (b2 >= 0) {
                        cArr[i5] = (char) b2;
                        i5++;
                        while (i9 < i3) {
                            byte b3 = bArr[i9];
                            if (b3 < 0) {
                                break;
                            }
                            i9++;
                            cArr[i5] = (char) b3;
                            i5++;
                        }
                        i4 = i9;
                    } else if (b2 < -32) {
                        if (i9 >= i3) {
                            throw DecodeException.invalidUtf8();
                        }
                        i4 += 2;
                        byte b3 = bArr[i9];
                        if (b2 < -62 || ByteChecks.isNotTrailingByte(b3)) {
                            throw DecodeException.invalidUtf8();
                        }
                        // For bytes 0xC3 0xA9, the low six bits 0x29 join the lead's low five bits
                        // shifted by six, 0xC0, giving U+00E9.
                        cArr[i5] = (char) ((b3 & 63) | ((b2 & 31) << 6));
                        i5++;
                    } else if (b2 < -16) {
                        if (i9 >= i3 - 1) {
                            throw DecodeException.invalidUtf8();
                        }
                        int i10 = i4 + 2;
                        byte b3 = bArr[i9];
                        i4 += 3;
                        byte b4 = bArr[i10];
                        // After 0xE0 the second byte must be at least 0xA0 to rule out overlong
                        // forms, and after 0xED it must be below 0xA0 so no surrogate code point
                        // is produced.
                        if (ByteChecks.isNotTrailingByte(b3) || (b2 == -32 && b3 < -96) || (b2 == -19 && b3 >= -96) || ByteChecks.isNotTrailingByte(b4)) {
                            throw DecodeException.invalidUtf8();
                        }
                        cArr[i5] = (char) (((b3 & 63) << 6) | ((b2 & 15) << 12) | (b4 & 63));
                        i5++;
                    } else {
                        if (i9 >= i3 - 2) {
                            throw DecodeException.invalidUtf8();
                        }
                        byte b4 = bArr[i9];
                        int i11 = i4 + 3;
                        byte b5 = bArr[i4 + 2];
                        i4 += 4;
                        byte b6 = bArr[i11];
                        int i12 = i5 + 1;
                        // The shifted sum is zero only when lead and second byte give a code point
                        // from U+10000 to U+10FFFF, so overlong forms and leads from 0xF5 up fail.
                        if (ByteChecks.isNotTrailingByte(b4) || (((b4 + 112) + (b2 << 28)) >> 30) != 0 || ByteChecks.isNotTrailingByte(b5) || ByteChecks.isNotTrailingByte(b6)) {
                            throw DecodeException.invalidUtf8();
                        }
                        int i13 = ((b4 & 63) << 12) | ((b2 & 7) << 18) | ((b5 & 63) << 6) | (b6 & 63);
                        // Four-byte sequences become a surrogate pair
                        cArr[i5] = (char) ((i13 >>> 10) + 55232);
                        // For U+1F600 the high char is 0x7D + 55232 = 0xD83D and this low char
                        // 0x200 + 56320 = 0xDE00; 55232 folds the 0x10000 subtraction into 0xD800.
                        cArr[i12] = (char) ((i13 & 1023) + 56320);
                        i5 += 2;
                    }
                }
                return new String(cArr, 0, i5);
            default:
                Charset charset = TextEncoding.UTF_8;
                String str = new String(bArr, i, i2, charset);
                // The charset replaces malformed bytes with U+FFFD instead of failing, so a result
                // holding U+FFFD is re-encoded and compared with the source; a real encoded U+FFFD
                // round-trips, while replaced bytes do not match and throw.
                if (str.contains("\ufffd") && !Arrays.equals(str.getBytes(charset), Arrays.copyOfRange(bArr, i, i2 + i))) {
                    throw DecodeException.invalidUtf8();
                }
                return str;
        }
    }

    @Override
    public final int partialIsValid(byte[] bArr, int i, int i2) {
        switch (this.variant) {
            case 0:
                // Here i is the start and i2 the end index, not a length; an all-ASCII range
                // returns 0 at once.
                while (i < i2 && bArr[i] >= 0) {
                    i++;
                }
                if (i >= i2) {
                    return 0;
                }
                while (i < i2) {
                    int i3 = i + 1;
                    byte b = bArr[i];
                    if (b < 0) {
                        if (b < -32) {
                            if (i3 >= i2) {
                                // A two-byte lead as the last byte is returned as its own state.
                                return b;
                            }
                            if (b >= -62) {
                                i += 2;
                                // -65 is 0xBF, the largest trailing byte, so <= -65 accepts
                                // exactly 0x80 to 0xBF.
                                if (bArr[i3] <= -65) {
                                    continue;
                                }
                            }
                            return -1;
                        }
                        if (b < -16) {
                            if (i3 >= i2 - 1) {
                                // Three- and four-byte sequences that run past i2 are summarised
                                // by Utf8States.stateAt from the bytes after the lead.
                                return Utf8States.stateAt(bArr, i3, i2);
                            }
                            int i4 = i + 2;
                            byte b2 = bArr[i3];
                            if (b2 <= -65 && (b != -32 || b2 >= -96) && (b != -19 || b2 < -96)) {
                                i += 3;
                                if (bArr[i4] <= -65) {
                                    continue;
                                }
                            }
                            return -1;
                        }
                        if (i3 >= i2 - 2) {
                            return Utf8States.stateAt(bArr, i3, i2);
                        }
                        int i4 = i + 2;
                        byte b3 = bArr[i3];
                        if (b3 <= -65 && (((b3 + 112) + (b << 28)) >> 30) == 0) {
                            int i5 = i + 3;
                            if (bArr[i4] <= -65) {
                                i += 4;
                                if (bArr[i5] <= -65) {
                                    continue;
                                }
                            }
                        }
                        return -1;
                    }
                    i = i3;
                }
                return 0;
            default:
                // As in variant 0, i2 is an end index, here also checked against the array length;
                // i6 is the byte count.
                if ((i | i2 | (bArr.length - i2)) < 0) {
                    throw new ArrayIndexOutOfBoundsException(String.format("Array length=%d, index=%d, limit=%d", Integer.valueOf(bArr.length), Integer.valueOf(i), Integer.valueOf(i2)));
                }
                long j = i;
                int i6 = (int) (i2 - j);
                int i9;
                // Count the leading ASCII bytes, eight at a time once aligned
                if (i6 >= 16) {
                    // Single bytes are read until the index reaches a multiple of 8; with start 5,
                    // three bytes bring it to 8, then whole words follow.
                    int i8 = 8 - (((int) j) & 7);
                    long j2 = j;
                    i9 = 0;
                    scan:
                    while (true) {
                        if (i9 >= i8) {
                            while (true) {
                                int i10 = i9 + 8;
                                // The mask has the top bit of each of the eight bytes set, so a
                                // nonzero result means a non-ASCII byte and the scan drops to
                                // single bytes; a word is read only when all eight bytes lie
                                // inside the range.
                                if (i10 > i6 || (UnsafeAccess.memoryAccessor.getLong(bArr, UnsafeAccess.byteArrayBaseOffset + j2) & (-9187201950435737472L)) != 0) {
                                    break;
                                }
                                j2 += 8;
                                i9 = i10;
                            }
                            while (i9 < i6) {
                                long j3 = j2 + 1;
                                if (UnsafeAccess.getByte(bArr, j2) < 0) {
                                    break scan;
                                }
                                i9++;
                                j2 = j3;
                            }
                            // Reaching here means every byte was ASCII.
                            i9 = i6;
                            break;
                        }
                        long j4 = j2 + 1;
                        if (UnsafeAccess.getByte(bArr, j2) < 0) {
                            break;
                        }
                        i9++;
                        j2 = j4;
                    }
                } else {
                    i9 = 0;
                }
                // i11 counts bytes still to check from position j5; each pass skips ASCII, then
                // validates one multibyte sequence.
                int i11 = i6 - i9;
                long j5 = j + i9;
                int i12;
                while (true) {
                    i12 = 0;
                    while (i11 > 0) {
                        long j6 = j5 + 1;
                        i12 = UnsafeAccess.getByte(bArr, j5);
                        if (i12 < 0) {
                            j5 = j6;
                            break;
                        }
                        i11--;
                        j5 = j6;
                    }
                    if (i11 == 0) {
                        return 0;
                    }
                    // i13 is how many bytes follow the lead inside the range; too few sends the
                    // partial sequence to tailState.
                    int i13 = i11 - 1;
                    if (i12 < -32) {
                        if (i13 == 0) {
                            return i12;
                        }
                        i11 -= 2;
                        if (i12 >= -62) {
                            long j7 = j5 + 1;
                            if (UnsafeAccess.getByte(bArr, j5) <= -65) {
                                j5 = j7;
                                continue;
                            }
                        }
                    } else if (i12 < -16) {
                        if (i13 < 2) {
                            return tailState(bArr, i12, j5, i13);
                        }
                        i11 -= 3;
                        long j7 = j5 + 1;
                        byte g = UnsafeAccess.getByte(bArr, j5);
                        if (g <= -65 && (i12 != -32 || g >= -96) && (i12 != -19 || g < -96)) {
                            j5 += 2;
                            if (UnsafeAccess.getByte(bArr, j7) <= -65) {
                                continue;
                            }
                        }
                    } else {
                        if (i13 < 3) {
                            return tailState(bArr, i12, j5, i13);
                        }
                        i11 -= 4;
                        long j7 = j5 + 1;
                        int g = UnsafeAccess.getByte(bArr, j5);
                        if (g <= -65) {
                            g += 112;
                            // Same range test as in decode, with 112 already added to the second
                            // byte.
                            if (((g + (i12 << 28)) >> 30) == 0) {
                                long j8 = j5 + 2;
                                if (UnsafeAccess.getByte(bArr, j7) <= -65) {
                                    j5 += 3;
                                    if (UnsafeAccess.getByte(bArr, j8) <= -65) {
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                return -1;
        }
    }

    // State for a sequence cut off after its lead byte and i2 trailing bytes
    public static int tailState(byte[] bArr, int i, long j, int i2) {
        switch (i2) {
            case 0:
                // A lone lead above -12 (0xF4) can start no valid sequence and gives -1; otherwise
                // the lead itself is the state.
                return i > -12 ? -1 : i;
            case 1:
                return Utf8States.stateForOneTrailing(i, UnsafeAccess.getByte(bArr, j));
            case 2:
                return Utf8States.stateForTwoTrailing(i, UnsafeAccess.getByte(bArr, j), UnsafeAccess.getByte(bArr, j + 1));
            // Callers pass fewer than three trailing bytes, so this branch is not reached from
            // this class.
            default:
                throw new AssertionError();
        }
    }
}
