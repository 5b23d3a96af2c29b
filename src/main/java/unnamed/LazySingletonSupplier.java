/*
 * Shared supplier whose single instance wraps a new FeatureFlagValues in a ValueHolder at class
 * load; get returns that holder's value field.
 */
package unnamed;

public final class LazySingletonSupplier implements ValueSupplier {
    public static final LazySingletonSupplier instance = new LazySingletonSupplier();
    public final ValueHolder lazyValue;

    public LazySingletonSupplier() {
        FeatureFlagValues values = new FeatureFlagValues();
        lazyValue = new ValueHolder(values);
    }

    @Override
    public final Object get() {
        return lazyValue.value;
    }

}
