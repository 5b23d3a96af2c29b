/*
 * Immutable wrapper around one Handle, rejecting null at construction.
 */
package unnamed;

import java.util.Objects;

public final class ValueHolder {
    public final Handle handle;

    public ValueHolder(Handle handle) {
        Objects.requireNonNull(handle);
        this.handle = handle;
    }
}
