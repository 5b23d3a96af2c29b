/*
 * Holds public slots for thread-local holders, a sink and a multi-type holder, and closes only
 * what secondary holds.
 */
package unnamed;

import java.io.Closeable;

public final class ResourceHolder implements Closeable {
    public ThreadLocalHolder stateBuffer;
    public Sink sink;
    public ThreadLocalHolder cache;
    public MultiTypeHolder primary;
    public ThreadLocalHolder secondary;
    public ThreadLocalHolder source;

    @Override
    public final void close() {
        ((CloseableHandle) this.secondary.get()).close();
    }
}
