/*
 * Reacts when a mode button in a colouring row is checked. It records the mode key on the row's
 * setting, and for the theme modes it derives both colours from the app's theme. It then saves and
 * repaints the row. Saving goes through ColorSettingsStore, which also pushes the change to the
 * running bar.
 */
package unnamed;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.ui.statusbar.coloring.StatusBarColoringActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * The mode buttons of a colouring row: chosen colours, or the app's primary dark / primary colour
 * with black or white (90 %) on it, whichever reads better.
 */
public final class ColorModeCheckedListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final ValueRef lastChecked;
    public final boolean pending;
    public final StatusBarColorSetting setting;
    public final StatusBarColoringActivity activity;
    public final ColorItemViewHolder holder;
    public final ItemTouchCallback listener;
    public final ColorListItem item;
    public final ColorItemData itemData;
    public final ColorSettingsStore store;

    public ColorModeCheckedListener(ValueRef lastChecked, boolean pending, StatusBarColorSetting setting, StatusBarColoringActivity activity,
                                    ColorItemViewHolder holder, ItemTouchCallback listener, ColorListItem item, ColorItemData itemData,
                                    ColorSettingsStore store) {
        this.lastChecked = lastChecked;
        this.pending = pending;
        this.setting = setting;
        this.activity = activity;
        this.holder = holder;
        this.listener = listener;
        this.item = item;
        this.itemData = itemData;
        this.store = store;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Unchecks are ignored, and so is a check of the button lastChecked already holds, so
        // binding the same state again doesn't save again.
        if (!isChecked || Integer.valueOf(checkedId).equals(lastChecked.value)) return;
        lastChecked.value = checkedId;
        // Custom mode keeps the chosen colours exactly as they are.
        if (checkedId == R.id.btn_custom_colors) {
            setting.modeKey = activity.getString(R.string.key_status_bar_colors_custom);
        } else {
            boolean brighter = checkedId == R.id.btn_dynamic_brighter;
            setting.modeKey = activity.getString(brighter ? R.string.key_status_bar_colors_match_current_app_brighter
                    : R.string.key_status_bar_colors_match_current_app);
            setting.backgroundColor = AppThemeColors.getColor(activity, setting.packageName, brighter ? "colorPrimary" : "colorPrimaryDark");
            // A luminance above 0.4 means a light background, so the text goes black. For example,
            // pure white (luminance 1.0) gets black and pure black (0.0) gets white.
            int contrast = ColorUtils.calculateLuminance(setting.backgroundColor) > 0.4 ? Color.BLACK : Color.WHITE;
            // Alpha 229 of 255 is about 90 % opacity, so black text becomes 0xE5000000.
            setting.foregroundColor = Color.argb(229, Color.red(contrast), Color.green(contrast), Color.blue(contrast));
        }
        store.save(setting, activity);
        // Repaints the swatches from itemData's setting after the save.
        holder.bindItem(itemData);
    }
}
