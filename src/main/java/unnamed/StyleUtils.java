/*
 * Maps the status bar style preference to IconStyle values and to picker labels through parallel
 * arrays. Index i of STYLE_KEYS, STYLE_TITLES and IconStyle.values() all describe the same style.
 * Both lookups read the default shared preferences and fall back to the default style string when
 * nothing is stored.
 */
package unnamed;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.evrelix.statusbar.R;

import java.util.ArrayList;

public final class StyleUtils {
    /** The keys of the icon styles, in IconStyle order. */
    private static final int[] STYLE_KEYS = {
            R.string.key_status_bar_style_android_10, R.string.key_status_bar_style_ios,
            R.string.key_status_bar_style_miui, R.string.key_status_bar_style_android_pie,
            R.string.key_status_bar_style_oneui, R.string.key_status_bar_style_mnml,
            R.string.key_status_bar_style_android_16, R.string.key_status_bar_style_pixel};
    /**
     * Titles in the same order and of the same length as STYLE_KEYS; getStyleLabels pairs the two
     * arrays by index.
     */
    private static final int[] STYLE_TITLES = {
            R.string.status_bar_style_aosp, R.string.status_bar_style_ios, R.string.status_bar_style_miui,
            R.string.status_bar_style_pie, R.string.status_bar_style_oneui, R.string.status_bar_style_mnml,
            R.string.status_bar_style_android_16, R.string.status_bar_style_pixel};

    /** The icon style chosen in the settings; AOSP for an unknown value. */
    public static IconStyle currentStyle(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.key_status_bar_style), context.getString(R.string.default_status_bar_style));
        for (int i = 0; i < STYLE_KEYS.length; i++) {
            // The stored string is compared with each key's resource string, so a match at index 3
            // yields IconStyle.values()[3].
            if (context.getString(STYLE_KEYS[i]).equals(value)) return IconStyle.values()[i];
        }
        return IconStyle.AOSP;
    }

    /** The stored style key, the default style's when none is stored. */
    public static String getStyleKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.key_status_bar_style), context.getString(R.string.default_status_bar_style));
    }

    /** Every icon style as title and key, in IconStyle order; checked marks the premium ones (as in the picker). */
    public static ArrayList<LabelPair> getStyleLabels(Context context) {
        ArrayList<LabelPair> labels = new ArrayList<>();
        for (int i = 0; i < STYLE_KEYS.length; i++) {
            // The test i == 2 || i > 3 checks indices 2, 4, 5, 6 and 7 and leaves 0, 1 and 3
            // unchecked, so a style appended at the end is checked too.
            labels.add(new LabelPair(context, STYLE_TITLES[i], STYLE_KEYS[i], i == 2 || i > 3));
        }
        return labels;
    }
}
