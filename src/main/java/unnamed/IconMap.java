/*
 * Keeps a list of keys beside the map, so that keys.get(i) is the i-th entry in iteration order;
 * put, remove and clear update both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A map in insertion order whose keys can also be found by position (keys).
 */
public class IconMap<K, V> extends LinkedHashMap<K, V> {
    public final ArrayList<K> keys = new ArrayList<>();

    @Override
    public V put(K key, V value) {
        // Replacing a value leaves the key's position unchanged.
        if (!containsKey(key)) keys.add(key);
        return super.put(key, value);
    }

    @Override
    public V remove(Object key) {
        keys.remove(key);
        return super.remove(key);
    }

    @Override
    public void clear() {
        keys.clear();
        super.clear();
    }
}
