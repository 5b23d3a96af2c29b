/*
 * Immutable pair, set once in the constructor; neither field is checked for null.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/** The label and icon that a gesture row shows for an app or a shortcut. */
public final class ActionInfo {
    public final String label;
    public final Drawable icon;

    public ActionInfo(String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }
}
