/*
 * Fetches a provider entry by class, or tests whether one exists.
 */
package unnamed;

public interface ProviderLookup {
    ProviderEntry getProvider(Class type);

    boolean hasProvider(Class type);
}
