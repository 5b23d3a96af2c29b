/*
 * A mutable record that the colouring adapter edits in place and hands to ColorSettingsStore.save;
 * only packageName is fixed.
 */
package unnamed;

/**
 * One app's status bar colours: on or off, the mode (one of the key_status_bar_colors_* values),
 * the foreground (icons and text) and background colours, and its place in the list.
 */
public final class StatusBarColorSetting {
    public final String packageName;
    public boolean enabled;
    /**
     * Compared by string equality with the mode key resources. The adapter sets it to the custom
     * key after a foreground or background colour is picked.
     */
    public String modeKey;
    public int foregroundColor;
    public int backgroundColor;
    public int position;

    public StatusBarColorSetting(String packageName, boolean enabled, String modeKey, int foregroundColor, int backgroundColor, int position) {
        this.packageName = packageName;
        this.enabled = enabled;
        this.modeKey = modeKey;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.position = position;
    }
}
