/*
 * Handles an app row's enable switch. It stores the flag through ColorSettingsStore, which also
 * updates the running bar. It then shows or hides the row's mode buttons and refreshes the state
 * of the colour buttons.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.evrelix.statusbar.app.ui.statusbar.coloring.StatusBarColoringActivity;

/** An app's colouring switch: stores it and shows the mode buttons while it is on. */
public final class EnabledSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final StatusBarColorSetting setting;
    public final ColorItemViewHolder holder;
    public final ColorItemData itemData;
    public final ColorSettingsStore store;
    public final StatusBarColoringActivity activity;

    public EnabledSwitchListener(StatusBarColorSetting setting, ColorItemViewHolder holder, ColorItemData itemData,
                                 ColorSettingsStore store, StatusBarColoringActivity activity) {
        this.setting = setting;
        this.holder = holder;
        this.itemData = itemData;
        this.store = store;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        setting.enabled = checked;
        store.save(setting, activity);
        // GONE rather than INVISIBLE, so the row shrinks while the app is off.
        holder.binding.modeToggleGroup.setVisibility(checked ? View.VISIBLE : View.GONE);
        // This runs after enabled is set, because bindItemState reads the enabled flag.
        holder.bindItemState(itemData);
    }
}
