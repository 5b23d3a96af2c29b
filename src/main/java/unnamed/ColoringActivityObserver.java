/*
 * Builds the colouring list from the loaded apps and the stored colours, on whichever of the two
 * observed values arrives last. Each app gets its stored setting. An app with no stored setting
 * gets a disabled one that copies the global colours.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.evrelix.statusbar.app.ui.statusbar.coloring.StatusBarColoringActivity;

import java.util.List;

/**
 * The colouring screen's observers: kind 1 gets the loaded apps, kind 0 the stored colours; either
 * rebuilds the list once both are there (the global colours first, then each app with its own).
 */
public final class ColoringActivityObserver implements Observer<Object> {
    public final StatusBarColoringActivity activity;
    public final int kind;

    public ColoringActivityObserver(StatusBarColoringActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        List<AppInfo> apps = activity.viewModel.apps.getValue();
        // Nothing can be built until the apps are loaded and the adapter exists.
        if (apps == null || activity.adapter == null) return;
        // Once the list is built, later stored-colour changes (each save sets one) leave it alone.
        if (kind == 0 && !activity.adapter.allItems.isEmpty()) return;
        activity.setProgressVisible(false);
        StatusBarColorSetting global = ColorSettingsStore.globalSetting(activity);
        activity.adapter.allItems.add(new ColorListItem(1, new ColorItemData(activity.getString(com.evrelix.statusbar.R.string.status_bar_colors_all_apps), null, global, true)));
        for (AppInfo app : apps) {
            StatusBarColorSetting setting = null;
            // getColors loads the stored colours if they aren't loaded yet, so the value isn't
            // null here. If two rows match the same package, the later one wins.
            for (StatusBarColorSetting s : activity.viewModel.colorRepository.getColors().getValue()) {
                if (s.packageName.equals(app.packageName)) setting = s;
            }
            if (setting == null) {
                // Position 0 and enabled false: the row starts off and shows the global colours.
                setting = new StatusBarColorSetting(app.packageName, false, global.modeKey, global.foregroundColor, global.backgroundColor, 0);
            }
            activity.adapter.allItems.add(new ColorListItem(0, new ColorItemData(app.label, app.icon, setting, false)));
        }
        // items receives every row; allItems keeps the full set.
        activity.adapter.items.addAll(activity.adapter.allItems);
        activity.adapter.notifyDataSetChanged();
    }
}
