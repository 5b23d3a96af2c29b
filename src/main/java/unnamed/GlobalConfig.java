/*
 * Holds one immutable snapshot of status bar colour settings: a colour mode key plus a foreground
 * and a background colour as ints. loadGlobalConfig builds the global snapshot straight from the
 * default shared preferences at call time, so later preference edits need a fresh call.
 */
package unnamed;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.evrelix.statusbar.R;

import java.util.Objects;

/**
 * The colours of the status bar: the global ones (key "ssb_config_global") or one app's, which may
 * defer to the global ones (useGlobal). colorModeKey is one of the key_status_bar_colors_* values.
 */
public final class GlobalConfig {
    public final String key;
    public final boolean useGlobal;
    /**
     * loadGlobalConfig takes this from the colour-method preference, or from the
     * default_status_bar_color_method string when that preference is absent.
     */
    public final String colorModeKey;
    /**
     * Taken from the global accent colour preference.
     */
    public final int customColor;
    public final int customBackgroundColor;

    public GlobalConfig(String key, boolean useGlobal, String colorModeKey, int customColor, int customBackgroundColor) {
        this.key = key;
        this.useGlobal = useGlobal;
        this.colorModeKey = colorModeKey;
        this.customColor = customColor;
        this.customBackgroundColor = customBackgroundColor;
    }

    /**
     * Each value is a separate lookup keyed by a string resource, with a colour resource as its
     * fallback. getInt throws ClassCastException if a non-int is stored under either colour key.
     */
    public static final GlobalConfig loadGlobalConfig(Context context) {
        // getString returns the resource default when the key is absent. requireNonNull fails only
        // if null is stored.
        return new GlobalConfig("ssb_config_global", true,
                Objects.requireNonNull(PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(context.getString(R.string.key_status_bar_color_method_global),
                                context.getString(R.string.default_status_bar_color_method))),
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getInt(context.getString(R.string.key_status_bar_accent_color_global),
                                context.getColor(R.color.default_status_bar_accent_color)),
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getInt(context.getString(R.string.key_status_bar_background_color_global),
                                context.getColor(R.color.default_status_bar_background_color)));
    }
}
