/*
 * Coroutine context key identified by a ThreadLocal. Two keys are equal when their ThreadLocals
 * are equal, and hashCode follows the same field, so separately built keys for one ThreadLocal
 * compare equal.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalKey implements CoroutineContext.Key {
    public final ThreadLocal threadLocal;

    public ThreadLocalKey(ThreadLocal threadLocal) {
        this.threadLocal = threadLocal;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThreadLocalKey)) {
            return false;
        }
        return Intrinsics.areEqual(this.threadLocal, ((ThreadLocalKey) obj).threadLocal);
    }

    @Override
    public final int hashCode() {
        return this.threadLocal.hashCode();
    }

    @Override
    public final String toString() {
        // Prints as ThreadLocalKey(threadLocal=...), using the ThreadLocal's own toString.
        return "ThreadLocalKey(threadLocal=" + this.threadLocal + ')';
    }
}
