/*
 * Keeps one event loop per thread. The first call on a thread creates a blocking loop bound to
 * that thread and stores it, and later calls on that thread return the same loop.
 */
package unnamed;

import kotlinx.coroutines.BlockingEventLoop;
import kotlinx.coroutines.EventLoop;

public abstract class CurrentScheduler {
    public static final ThreadLocal threadLocal = new ThreadLocal<>();

    public static EventLoop current() {
        ThreadLocal local = threadLocal;
        EventLoop ret = (EventLoop) local.get();
        if (ret == null) {
            ret = new BlockingEventLoop(Thread.currentThread());
            local.set(ret);
        }
        return ret;
    }
}
