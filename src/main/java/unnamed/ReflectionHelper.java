/*
 * Calls a public method by name through reflection and reports every failure as a single checked
 * exception type.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionHelper {
    /** Calls a method that the SDK hides, with int arguments. */
    public static Object invoke(Class<?> cls, Object target, String name, Object... args) throws InvocationTargetException {
        Class<?>[] types = new Class<?>[args.length];
        // Every parameter type is int.class, so two arguments look up name(int, int); only public
        // methods with all-int parameters match, and the arguments must be Integers to unbox.
        for (int i = 0; i < args.length; i++) types[i] = int.class;
        try {
            Method method = cls.getMethod(name, types);
            return method.invoke(target, args);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            // Lookup and access failures are wrapped so callers catch one exception type;
            // exceptions thrown by the method itself already arrive as InvocationTargetException.
            throw new InvocationTargetException(e);
        }
    }
}
