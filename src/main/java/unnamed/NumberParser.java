/*
 * Parses base-10 strings into Integer or Long, returning null instead of throwing for empty input,
 * a lone sign, a non-digit character or an out-of-range value. Both methods accept an optional
 * leading + or -, build a negative running total, and check for overflow before each multiply and
 * subtract.
 */
package unnamed;

public abstract class NumberParser extends StringParsingBase {
    // Digits are accumulated as a negative value so that the minimum value can be parsed.
    public static Integer parseIntOrNull(String str) {
        boolean negative;
        int start;
        // A null string throws NullPointerException here.
        str.getClass();
        RadixChecks.checkRadix(10);
        int length = str.length();
        if (length != 0) {
            int result = 0;
            char firstChar = str.charAt(0);
            int compared = CompareUtil.compare(firstChar, 48);
            // The positive limit is -Integer.MAX_VALUE so negating the total fits; a '-' sign
            // widens it to Integer.MIN_VALUE.
            int limit = -2147483647;
            // Only characters below '0' can be a sign; any such character other than '+' or '-'
            // returns null.
            if (compared < 0) {
                start = 1;
                if (length == 1) {
                    return null;
                }
                if (firstChar != '+') {
                    if (firstChar != '-') {
                        return null;
                    }
                    limit = Integer.MIN_VALUE;
                    negative = true;
                } else {
                    negative = false;
                }
            } else {
                negative = false;
                start = 0;
            }
            // A loose first threshold: when the total first drops below it, limit / 10 replaces
            // it, and a total below that returns null.
            int multMin = -59652323;
            for (int index = start; index < length; index++) {
                // Character.digit also accepts non-ASCII Unicode decimal digits.
                int digit = Character.digit((int) str.charAt(index), 10);
                if (digit < 0) {
                    return null;
                }
                if (result < multMin) {
                    if (multMin != -59652323) {
                        return null;
                    }
                    int newMultMin = limit / 10;
                    if (result < newMultMin) {
                        return null;
                    }
                    multMin = newMultMin;
                }
                int shifted = result * 10;
                // Example "2147483647": after nine digits the total is -214748364, the tenth step
                // gives -2147483640, not below limit + 7, and the result -2147483640 - 7 is
                // negated to 2147483647; a final 8 returns null, while "-2147483648" passes under
                // the wider limit.
                if (shifted < limit + digit) {
                    return null;
                }
                result = shifted - digit;
            }
            if (negative) {
                return Integer.valueOf(result);
            }
            return Integer.valueOf(-result);
        }
        return null;
    }

    // Digits are accumulated as a negative value so that the minimum value can be parsed.
    public static Long parseLongOrNull(String str) {
        boolean negative;
        str.getClass();
        RadixChecks.checkRadix(10);
        int length = str.length();
        if (length != 0) {
            char firstChar = str.charAt(0);
            int index = 0;
            long limit = -9223372036854775807L;
            if (CompareUtil.compare(firstChar, 48) < 0) {
                if (length == 1) {
                    return null;
                }
                if (firstChar != '+') {
                    if (firstChar != '-') {
                        return null;
                    }
                    limit = Long.MIN_VALUE;
                    negative = true;
                    index = 1;
                } else {
                    negative = false;
                    index = 1;
                }
            } else {
                negative = false;
            }
            long multMin = -256204778801521550L;
            long result = 0;
            while (index < length) {
                int digit = Character.digit((int) str.charAt(index), 10);
                if (digit < 0) {
                    return null;
                }
                if (result < multMin) {
                    if (multMin != -256204778801521550L) {
                        return null;
                    }
                    // Same scheme with long bounds; "9223372036854775808" fails on its last digit
                    // and returns null.
                    multMin = limit / 10;
                    if (result < multMin) {
                        return null;
                    }
                }
                long shifted = result * 10;
                long digitValue = digit;
                if (shifted < limit + digitValue) {
                    return null;
                }
                result = shifted - digitValue;
                index++;
            }
            if (negative) {
                return Long.valueOf(result);
            }
            return Long.valueOf(-result);
        }
        return null;
    }
}
