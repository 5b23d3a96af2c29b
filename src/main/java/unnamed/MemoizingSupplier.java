/*
 * Wraps a supplier so that its get runs at most once per instance; later calls return the stored
 * result, null included.
 */
package unnamed;

import java.io.Serializable;

public final class MemoizingSupplier implements ValueSupplier, Serializable {
    public final ValueSupplier delegate;
    /**
     * Volatile and written after value, so a thread that sees true also sees the stored value.
     * Both fields are transient, so a deserialized copy calls the delegate again.
     */
    public transient volatile boolean initialized;
    public transient Object value;

    public MemoizingSupplier(ValueSupplier delegate) {
        delegate.getClass();
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        // The unlocked check serves every later call, and the second check inside the lock keeps
        // two racing first calls from both running the delegate.
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    this.initialized = true;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        Object obj = this.delegate;
        if (this.initialized) {
            obj = "<supplier that returned " + this.value + ">";
        }
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }
}
