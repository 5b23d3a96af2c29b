package unnamed;

public abstract class CurrentScheduler {
    public static final ThreadLocal threadLocal = new ThreadLocal<>();

    /**
     * Each thread gets one scheduler, created on its first call and reused afterwards.
     */
    public static Scheduler current() {
        ThreadLocal local = threadLocal;
        Scheduler ret = (Scheduler) local.get();
        if (ret == null) {
            ret = new BlockingScheduler(Thread.currentThread());
            local.set(ret);
        }
        return ret;
    }
}
