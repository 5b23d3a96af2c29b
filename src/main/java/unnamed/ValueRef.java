/*
 * A mutable holder whose one public field callers read and replace.
 */
package unnamed;

/** A value shared by a listener's calls. */
public final class ValueRef {
    public Object value;
}
