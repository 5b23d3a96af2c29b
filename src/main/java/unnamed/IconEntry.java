/*
 * Groups one icon's two views in a single record; only state can change after construction, and it
 * starts at ENABLED.
 */
package unnamed;

import android.view.View;

/**
 * One system icon: its view, the same view as an IconView, and whether it shows.
 */
public final class IconEntry {
    public final View view;
    public final IconView icon;
    public IconVisibility state = IconVisibility.ENABLED;

    public IconEntry(View view, IconView icon) {
        this.view = view;
        this.icon = icon;
    }
}
