package unnamed;

public interface BinaryInvoker extends Invokable {
    /**
     * Both arguments and the result are unchecked Objects, so callers must cast.
     */
    Object invoke(Object obj1, Object obj2);
}
