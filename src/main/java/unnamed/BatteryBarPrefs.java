/*
 * Static getters over the same preferences. Each one looks up its key string resource and falls
 * back to a resource default when nothing is stored, so a fresh install reads the resource values.
 * Colours and the low and high values are returned as stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrelix.statusbar.R;

/**
 * The battery bar's settings as stored by its settings screen. Height and offset are stored in dp
 * and returned in px.
 */
public final class BatteryBarPrefs {

    public static BarAlignment getBatteryBarAlignment(Context c) {
        // left serves both as the answer for the left key and as the fallback.
        BarAlignment left = BarAlignment.LEFT;
        SharedPreferences preferences = PrefsHelper.getPrefs(c, 0);
        String string_battery_bar_alignment = c.getString(R.string.key_battery_bar_alignment);
        String string_default_battery_bar_alignment = c.getString(R.string.default_battery_bar_alignment);
        // Example: a stored string equal to key_battery_bar_alignment_center gives CENTER. When
        // nothing is stored, default_battery_bar_alignment goes through the same matching.
        String alignment = preferences.getString(string_battery_bar_alignment, string_default_battery_bar_alignment);
        alignment.getClass();
        // An unrecognised stored value falls back to LEFT.
        return alignment.equals(c.getString(R.string.key_battery_bar_alignment_left)) ? left : alignment.equals(c.getString(R.string.key_battery_bar_alignment_center)) ? BarAlignment.CENTER : alignment.equals(c.getString(R.string.key_battery_bar_alignment_right)) ? BarAlignment.RIGHT : left;
    }

    public static int getBatteryBarColor(Context context) {
        // The default colour resource is resolved through the context. getInt throws
        // ClassCastException if the key holds a value of another type.
        return PrefsHelper.getPrefs(context, 0).getInt(context.getString(R.string.key_battery_bar_color), context.getColor(R.color.default_battery_bar_color));
    }

    public static int getBatteryBarColorHigh(Context context) {
        return PrefsHelper.getPrefs(context, 0).getInt(context.getString(R.string.key_battery_bar_color_high), context.getColor(R.color.default_battery_bar_color_high));
    }

    public static int getBatteryBarColorLow(Context context) {
        return PrefsHelper.getPrefs(context, 0).getInt(context.getString(R.string.key_battery_bar_color_low), context.getColor(R.color.default_battery_bar_color_low));
    }

    public static int getBatteryBarHeight(Context context) {
        // The stored value and the integer resource default go through dpToPx, so the
        // preference keeps the unconverted number.
        return UnitUtils.dpToPx(context, PrefsHelper.getPrefs(context, 0).getInt(context.getString(R.string.key_battery_bar_height), context.getResources().getInteger(R.integer.default_battery_bar_height)));
    }

    public static int getBatteryBarValueHigh(Context context) {
        // Returned as stored, with no unit conversion, unlike the height and offset.
        return PrefsHelper.getPrefs(context, 0).getInt(context.getString(R.string.key_battery_bar_value_high), context.getResources().getInteger(R.integer.default_battery_bar_value_high));
    }

    public static int getBatteryBarValueLow(Context context) {
        // Together with the high value this forms a pair of thresholds; nothing here checks their
        // order.
        return PrefsHelper.getPrefs(context, 0).getInt(context.getString(R.string.key_battery_bar_value_low), context.getResources().getInteger(R.integer.default_battery_bar_value_low));
    }

    public static int getBatteryBarOffset(Context context) {
        // Converted on every read; nothing is cached.
        return UnitUtils.dpToPx(context, PrefsHelper.getPrefs(context, 0).getInt(context.getString(R.string.key_battery_bar_offset), context.getResources().getInteger(R.integer.default_battery_bar_offset)));
    }

    public static boolean isBatteryBarUseLowHighColors(Context c) {
        // The default comes from a bool resource, so it can differ per resource configuration.
        return PrefsHelper.getPrefs(c, 0).getBoolean(c.getString(R.string.key_battery_bar_use_low_high_colors), c.getResources().getBoolean(R.bool.default_battery_bar_use_low_high_colors));
    }
}
