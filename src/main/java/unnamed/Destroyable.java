/*
 * Lets a part release its views and listeners when it is torn down.
 */
package unnamed;

/**
 * A part that holds views or listeners and lets them go in onDestroy().
 */
public interface Destroyable {
    void onDestroy();
}
