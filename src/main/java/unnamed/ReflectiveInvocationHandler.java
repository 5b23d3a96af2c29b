/*
 * Serves proxy calls by invoking the method of the same name and parameter types on the class
 * whose name matches the declaring class, as loaded through the target's class loader. Results and
 * thrown exceptions pass back to the proxy caller unchanged. Equality and hashing follow the
 * target: another handler compares by target, and any other object is compared with the target
 * directly.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvocationHandler implements InvocationHandler {
    public final Object target;

    public ReflectiveInvocationHandler(Object target) {
        this.target = target;
    }

    public final boolean equals(Object other) {
        // null is never equal.
        if (other == null) {
            return false;
        }
        if (other instanceof ReflectiveInvocationHandler) {
            return this.target.equals(((ReflectiveInvocationHandler) other).target);
        }
        return this.target.equals(other);
    }

    public final int hashCode() {
        return this.target.hashCode();
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        try {
            Object target = this.target;
            ClassLoader classLoader = target.getClass().getClassLoader();
            try {
                // The class is resolved by name through the target's loader, so the call still
                // works when the proxy's interface came from a different loader than the target's
                // class.
                Class<?> declaringClass = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
                Class<?>[] parameterTypes = method.getParameterTypes();
                // getDeclaredMethod finds only methods declared directly on that class, not
                // inherited ones.
                return declaringClass.getDeclaredMethod(method.getName(), parameterTypes).invoke(target, args);
            } catch (InvocationTargetException e) {
                // The target's own exception is unwrapped so the caller sees it instead of the
                // reflection wrapper.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                // Lookup or access failures are logged and yield null. For a primitive return
                // type, the proxy turns that null into a NullPointerException.
                android.util.Log.e("ReflectiveInvocationHandler", "Reflection failed for method " + method, e);
                return null;
            }
        } catch (Throwable thrown) {
            // Checked exceptions escape invoke without wrapping. If the interface method does not
            // declare them, the proxy caller receives UndeclaredThrowableException.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
