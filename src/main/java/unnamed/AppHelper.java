/*
 * Lazily creates one shared instance using double-checked locking on a volatile field, and reports
 * whether the caller runs on the main looper's thread.
 */
package unnamed;

import android.os.Looper;

public final class AppHelper extends BaseHelper {
    public static final ThreadLock lock = new ThreadLock(0);
    public static volatile AppHelper instance;
    public final ThreadHandlerHub threadChecker = new ThreadHandlerHub();

    /**
     * The unlocked first read skips synchronization once the instance exists.
     */
    public static AppHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppHelper.class) {
            if (instance == null) {
                instance = new AppHelper();
            }
        }
        return instance;
    }

    public final boolean isMainThread() {
        this.threadChecker.getClass();
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
