/*
 * Immutable record of an app's package, display name and icon; the class itself is left open for
 * subclassing.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/** An installed app as the colouring list shows it. */
public class AppInfo {
    public final String packageName;
    public final String label;
    public final Drawable icon;

    public AppInfo(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }
}
