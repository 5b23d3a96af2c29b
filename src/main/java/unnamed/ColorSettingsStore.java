/*
 * Reads and writes the status bar colours for the colouring screen and keeps the running bar in
 * step. Per-app colours live in the database and are mirrored in the colors LiveData. The global
 * colours live in the default shared preferences. Every write ends by pushing the global config
 * and the full palette to the status bar, if it is running.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.evrelix.statusbar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the per-app colours: saves them to the database and hands them to the running status bar,
 * which uses an app's colours while that app is in front.
 */
public final class ColorSettingsStore {
    /** Its dao is set by the screen before the store is used. */
    public final StatusBarColoringViewModel viewModel;
    public final MutableLiveData<List<StatusBarColorSetting>> colors = new MutableLiveData<>();

    public ColorSettingsStore(StatusBarColoringViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public MutableLiveData<List<StatusBarColorSetting>> getColors() {
        // Loads from the database only on first use; later calls return the same LiveData, which
        // save and reset refresh.
        if (colors.getValue() == null) colors.setValue(viewModel.dao.getAll());
        return colors;
    }

    /** The global colours (key ssb_config_global), kept in the settings rather than per app. */
    public static StatusBarColorSetting globalSetting(Context context) {
        GlobalConfig config = GlobalConfig.loadGlobalConfig(context);
        // The global row is always enabled and always sits at position 0.
        return new StatusBarColorSetting(config.key, true, config.colorModeKey, config.customColor, config.customBackgroundColor, 0);
    }

    public void save(StatusBarColorSetting setting, Context context) {
        // A setting whose package name equals the global key is the global row, so it goes to
        // preferences and never to the database.
        if (setting.packageName.equals(GlobalConfig.loadGlobalConfig(context).key)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(context.getString(R.string.key_status_bar_color_method_global), setting.modeKey)
                    .putInt(context.getString(R.string.key_status_bar_accent_color_global), setting.foregroundColor)
                    .putInt(context.getString(R.string.key_status_bar_background_color_global), setting.backgroundColor)
                    .apply();
            applyToBar(context);
            return;
        }
        viewModel.dao.save(setting);
        // Rereading after the write gives observers the rows in stored position order, with the
        // replaced row in place.
        colors.setValue(viewModel.dao.getAll());
        applyToBar(context);
    }

    /** Forgets every app's colours; the global colours stay. */
    public void reset(Context context) {
        viewModel.dao.deleteAll();
        colors.setValue(viewModel.dao.getAll());
        applyToBar(context);
    }

    /** The stored colours as the bar's palette: an app that is off defers to the global colours. */
    public static ArrayList<GlobalConfig> palette(Context context) {
        ArrayList<GlobalConfig> palette = new ArrayList<>();
        for (StatusBarColorSetting s : Databases.get(context).statusBarColorDao().getAll()) {
            // Reads the database directly through Databases, so it needs only a context and not
            // this store's view model.
            palette.add(new GlobalConfig(s.packageName, !s.enabled, s.modeKey, s.foregroundColor, s.backgroundColor));
        }
        return palette;
    }

    private static void applyToBar(Context context) {
        StatusBarController controller = StatusBarController.instance;
        // There is nothing to update while the status bar isn't running.
        if (controller == null) return;
        // The config goes first, then the palette, then updateColors, so the recolouring sees
        // both.
        controller.manager.setConfig(GlobalConfig.loadGlobalConfig(context));
        controller.manager.getLazyPalette().setValue(palette(context));
        controller.manager.updateColors();
    }
}
