/*
 * Abstract Kotlin-mapped set whose size comes from the subclass's computeSize; both constructors
 * do nothing.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedAbstractSet extends AbstractSet implements Set, KMappedMarker {
    public SizedAbstractSet() {
    }

    public SizedAbstractSet(int i) {
    }

    @Override
    public final int size() {
        return computeSize();
    }

    public abstract int computeSize();
}
