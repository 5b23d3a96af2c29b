/*
 * A single callback that restores a settings screen to its defaults.
 */
package unnamed;

/** A settings screen whose host's toolbar offers a reset. */
public interface ToolbarListener {
    void resetToDefaults();
}
