/*
 * Forwards toString to the wrapped delegate, so every subclass must be a DelegatingValue or the
 * cast throws.
 */
package unnamed;

public abstract class DelegatingBase {
    @Override
    public String toString() {
        DelegatingValue value = (DelegatingValue) this;
        return value.delegate.toString();
    }
}
