/*
 * Adapts three cancellation actions to a TriFunction, chosen by kind: 0 passes the throwable to a
 * callback, 1 releases a mutex, and any other value notifies a CancelTarget. Each returns Unit and
 * ignores the second and third arguments.
 */
package unnamed;

public final class CancelHandlerLambda implements TriFunction {
    public final int kind;
    public final Object target;

    public CancelHandlerLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        Object obj = this.target;
        switch (i) {
            case 0:
                Throwable it = (Throwable) arg1;
                ((ThrowableCallback) obj).invoke(it);
                return unit;
            case 1:
                Throwable it2 = (Throwable) arg1;
                CoroutineMutex mutex = (CoroutineMutex) obj;
                // The owner slot is cleared first, so the unlock that follows runs with no owner
                // recorded.
                CoroutineMutex.OWNER.set(mutex, null);
                mutex.unlock(null);
                return unit;
            default:
                Throwable it3 = (Throwable) arg1;
                ((CancelTarget) obj).onCancelled();
                return unit;
        }
    }

    public CancelHandlerLambda(CoroutineMutex mutex, MutexWaiter waiter) {
        this.kind = 1;
        this.target = mutex;
    }
}
