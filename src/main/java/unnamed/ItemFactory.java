/*
 * Returns an object for an integer argument; implementations define the mapping.
 */
package unnamed;

public interface ItemFactory {
    Object getValue(int i);
}
