/*
 * A Kotlin Function type that takes two untyped arguments and returns an untyped result.
 */
package unnamed;

import kotlin.Function;

public interface BinaryInvoker extends Function {
    Object invoke(Object obj1, Object obj2);
}
