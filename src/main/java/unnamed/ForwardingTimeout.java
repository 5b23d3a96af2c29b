/*
 * Wraps an IoTimeout and sends every call to the one held in delegate. The field is public and
 * mutable, so swapping it redirects later calls. Return values come straight from the delegate,
 * not from this wrapper.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public final class ForwardingTimeout extends IoTimeout {
    public IoTimeout delegate;

    public ForwardingTimeout(IoTimeout delegate) {
        // Fails fast with a NullPointerException on a null delegate.
        delegate.getClass();
        this.delegate = delegate;
    }

    @Override
    public final IoTimeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public final IoTimeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public final long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public final IoTimeout deadlineNanoTime(long nanoTime) {
        return this.delegate.deadlineNanoTime(nanoTime);
    }

    @Override
    public final boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public final void throwIfReached() throws InterruptedIOException {
        this.delegate.throwIfReached();
    }

    @Override
    public final IoTimeout timeout(long duration) {
        // Only touches a constant; duration passes through unchanged.
        TimeUnit.MILLISECONDS.getClass();
        return this.delegate.timeout(duration);
    }
}
