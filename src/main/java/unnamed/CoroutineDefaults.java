/*
 * Default hooks that ignore their arguments: the three value-returning ones return the static
 * field sx2.a at once, and onStart does nothing.
 */
package unnamed;

public interface CoroutineDefaults {
    default Object onEnabledChanged(boolean enabled, g20 continuation) {
        return sx2.a;
    }

    default Object onVisibilityChanged(boolean visible, g20 continuation) {
        return sx2.a;
    }

    default void onStart() {}

    default Object onUpdate(g20 continuation) {
        return sx2.a;
    }
}
