/*
 * Immutable holder tying a ModelProvider to a string key and an index.
 */
package unnamed;

public final class ProviderEntry {
    public final int index;
    public final ModelProvider provider;
    public final String key;

    public ProviderEntry(ModelProvider provider, String key, int index) {
        this.index = index;
        this.provider = provider;
        this.key = key;
    }
}
