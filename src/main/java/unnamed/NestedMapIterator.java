/*
 * Flattens a multimap into key-value entries. It walks the map's entries and, for each key, every
 * value in that key's collection, pairing each value with its key in a new KeyValueEntry.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class NestedMapIterator extends ReadOnlyIterator {
    public final ReadOnlyIterator outerIterator;
    public Object currentKey;
    public ReadOnlyIterator innerIterator;

    public NestedMapIterator(MultiValueMap multimap) {
        super(0);
        this.outerIterator = multimap.map.entrySet().readOnlyIterator();
        this.currentKey = null;
        this.innerIterator = EmptyIterators.EMPTY;
    }

    @Override
    public final boolean hasNext() {
        // Any remaining outer entry counts as a next element, so every key is expected to map to a
        // non-empty collection.
        return this.innerIterator.hasNext() || this.outerIterator.hasNext();
    }

    @Override
    public final Object next() {
        // Moves to the next key only when the current values are used up; the starting EMPTY
        // iterator makes the first call load the first key.
        if (!this.innerIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) this.outerIterator.next();
            this.currentKey = entry.getKey();
            this.innerIterator = ((ValueCollection) entry.getValue()).readOnlyIterator();
        }
        Object key = Objects.requireNonNull(this.currentKey);
        Object next = this.innerIterator.next();
        return new KeyValueEntry(key, next);
    }
}
