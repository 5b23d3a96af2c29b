/*
 * Bundles what one colouring row needs: its title, icon and colour setting, plus whether the row
 * hides its enable switch.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/** A colouring row's data: the app (or the global colours, which have no enable switch) and its colours. */
public final class ColorItemData extends AppInfo {
    public final String title;
    public final StatusBarColorSetting setting;
    public final boolean switchHidden;

    public ColorItemData(String title, Drawable icon, StatusBarColorSetting setting, boolean switchHidden) {
        // setting must not be null, because its package name becomes the AppInfo package.
        super(setting.packageName, title, icon);
        this.title = title;
        this.setting = setting;
        this.switchHidden = switchHidden;
    }
}
