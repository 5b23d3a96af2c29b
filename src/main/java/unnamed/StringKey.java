/*
 * Option value keyed by one string that may be null; equality and hashing depend only on that
 * string.
 */
package unnamed;

import java.util.Arrays;

public final class StringKey implements ApiOptions {
    public static final StringKey EMPTY = new StringKey(null);
    public final String value;

    public StringKey(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StringKey)) {
            return false;
        }
        StringKey stringKey = (StringKey) obj;
        return ObjectHelper.equal(this.value, stringKey.value);
    }

    @Override
    public final int hashCode() {
        // For EMPTY, whose value is null, this yields 31*1 + 0 = 31.
        return Arrays.hashCode(new Object[]{this.value});
    }
}
