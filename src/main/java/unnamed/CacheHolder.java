/*
 * Bundles a config, an enabled flag and a listener, all fixed at construction, with a volatile
 * cached string that starts null.
 */
package unnamed;

public final class CacheHolder {
    public final CacheConfig config;
    public final boolean enabled;
    public final CacheListener listener;
    public volatile String cachedValue = null;

    public CacheHolder(CacheConfig config, boolean enabled, CacheListener listener) {
        this.config = config;
        this.enabled = enabled;
        this.listener = listener;
    }
}
