/*
 * Reads one value as a Double, Boolean, ValueNode or continuation-based object.
 */
package unnamed;

public interface ValueAccessor {
    Double getDouble();
    Boolean getBoolean();
    ValueNode getNode();

    Object getObject(CoroutineContinuation continuation);
}
