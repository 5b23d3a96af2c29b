/*
 * Marker interface that adds nothing to StoreBase.
 */
package unnamed;

public interface Store extends StoreBase {
}
