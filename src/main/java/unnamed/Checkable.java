/*
 * Single-method contract for objects that report whether they are ready.
 */
package unnamed;

public interface Checkable {
    boolean isReady();
}
