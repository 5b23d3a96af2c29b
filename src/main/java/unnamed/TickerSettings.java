/*
 * Reads the ticker settings from the preferences PrefsHelper.getPrefs(context, 0) returns; every
 * key is a string resource and every default a resource, so each call reads preferences and
 * resources afresh and nothing is cached. Stored strings are matched against further string
 * resources to turn them into sets, enums or numbers, with a fixed fallback when nothing matches.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.TypedValue;

import com.evrelix.statusbar.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The ticker's settings as its settings screen stores them (moved here from StatusBarUtils3; the
 * Kotlin StatusBarTickerFragment companion holds them too).
 */
public final class TickerSettings {

    /**
     * The stored set, or the resource array when the key is unset, becomes notification category
     * names: a stored set holding the alarm key, the call key and one other key gives {"alarm",
     * "call"}, and an empty set gives an empty one.
     */
    public static HashSet getCategoryBlacklist(Context context) {
        Set<String> stringSet = PrefsHelper.getPrefs(context, 0).getStringSet(context.getString(R.string.key_ticker_category_blacklist), new HashSet<>(Arrays.asList(context.getResources().getStringArray(R.array.ticker_category_blacklist_defaults))));
        // getClass throws NullPointerException if the preferences return null, so a null set stops
        // here rather than in the loop; the same call recurs in the getters below.
        stringSet.getClass();
        HashSet categoryMapping = new HashSet();
        // Only the alarm and call keys are mapped, to the category names "alarm" and "call". Any
        // other stored entry is dropped.
        for (String category : stringSet) {
            // Each key resource is read inside the loop, once per stored entry, and comparison is
            // exact, so an entry differing in case or spacing is dropped.
            if (Objects.equals(category, context.getString(R.string.key_notification_category_alarm))) {
                categoryMapping.add("alarm");
            } else if (Objects.equals(category, context.getString(R.string.key_notification_category_call))) {
                categoryMapping.add("call");
            }
        }
        return categoryMapping;
    }

    public static float getFirstLineDelay(Context context) {
        Resources resources = context.getResources();
        resources.getClass();
        TypedValue typedValue = new TypedValue();
        // Passing true resolves references; getFloat then reads the value's data as a raw float,
        // so the dimen resource has to hold a plain float.
        resources.getValue(R.dimen.default_ticker_first_line_delay, typedValue, true);
        // A stored float overrides the default read from the dimen resource.
        return PrefsHelper.getPrefs(context, 0).getFloat(context.getString(R.string.key_ticker_first_line_delay), typedValue.getFloat());
    }

    public static int getMaxLines(Context context) {
        // An unset key parses the default string resource instead; "3", stored or defaulted,
        // yields 3.
        String string = PrefsHelper.getPrefs(context, 0).getString(context.getString(R.string.key_ticker_max_lines), context.getString(R.string.default_ticker_max_lines));
        string.getClass();
        // A stored value that is not an integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(string);
    }

    public static float getTickerSpeed(Context context) {
        SharedPreferences prefs = PrefsHelper.getPrefs(context, 0);
        Resources resources = context.getResources();
        resources.getClass();
        TypedValue typedValue = new TypedValue();
        resources.getValue(R.dimen.default_ticker_speed, typedValue, true);
        float f = typedValue.getFloat();
        // The result is default divided by stored. A default of 2.0 with 4.0 stored gives 0.5, an
        // unset value gives 1.0, and a stored 0 gives Infinity.
        return f / prefs.getFloat(context.getString(R.string.key_ticker_speed), f);
    }

    public static int getBackgroundColor(Context context) {
        // Colours are stored as packed ARGB ints; an unset key falls back to the resource colour
        // resolved for the context's theme.
        return PrefsHelper.getPrefs(context, 0).getInt(context.getString(R.string.key_ticker_background_color), context.getColor(R.color.default_ticker_background_color));
    }

    public static int getAccentColor(Context context) {
        return PrefsHelper.getPrefs(context, 0).getInt(context.getString(R.string.key_ticker_accent_color), context.getColor(R.color.default_ticker_accent_color));
    }

    public static DynamicColourMode getDynamicColours(Context context) {
        // An unset key parses the default string resource, which goes through parseDynamicColours
        // too and so also lands on NONE if it matches nothing.
        String string = PrefsHelper.getPrefs(context, 0).getString(context.getString(R.string.key_ticker_dynamic_colours), context.getString(R.string.default_ticker_dynamic_colours));
        string.getClass();
        return parseDynamicColours(context, string);
    }

    public static String[] getBlacklist(Context context) {
        Set stringSet = PrefsHelper.getPrefs(context, 0).getStringSet(context.getString(R.string.key_ticker_blacklist), Collections.emptySet());
        stringSet.getClass();
        // Returns a new array each call, and it is empty when nothing is stored.
        return (String[]) ((Collection) stringSet).toArray(new String[0]);
    }

    public static NotificationImportance getNotificationImportance(Context context) {
        // The comparisons run in the order min, low, normal, high, max, and the first equal key
        // wins.
        String string = PrefsHelper.getPrefs(context, 0).getString(context.getString(R.string.key_ticker_notification_importance_level), context.getString(R.string.default_ticker_notification_importance_level));
        string.getClass();
        // An unrecognised value falls back to HIGH, and "normal" maps to DEFAULT.
        return string.equals(context.getString(R.string.key_ticker_notification_importance_min)) ? NotificationImportance.MIN : string.equals(context.getString(R.string.key_ticker_notification_importance_low)) ? NotificationImportance.LOW : string.equals(context.getString(R.string.key_ticker_notification_importance_normal)) ? NotificationImportance.DEFAULT : string.equals(context.getString(R.string.key_ticker_notification_importance_high)) ? NotificationImportance.HIGH : string.equals(context.getString(R.string.key_ticker_notification_importance_max)) ? NotificationImportance.MAX : NotificationImportance.HIGH;
    }

    /**
     * Compares against each resource string in turn and returns the first match; a null string
     * throws NullPointerException at the first equals. For example, the current-app-brighter key
     * gives CURRENT_APP_BRIGHTER.
     */
    public static DynamicColourMode parseDynamicColours(Context context, String string) {
        // An unrecognised value falls back to NONE.
        return string.equals(context.getString(R.string.key_ticker_dynamic_colours_none)) ? DynamicColourMode.NONE : string.equals(context.getString(R.string.key_ticker_dynamic_colours_match_current_app)) ? DynamicColourMode.CURRENT_APP : string.equals(context.getString(R.string.key_ticker_dynamic_colours_match_notifying_app)) ? DynamicColourMode.NOTIFYING_APP : string.equals(context.getString(R.string.key_ticker_dynamic_colours_match_current_app_brighter)) ? DynamicColourMode.CURRENT_APP_BRIGHTER : string.equals(context.getString(R.string.key_ticker_dynamic_colours_match_notifying_app_brighter)) ? DynamicColourMode.NOTIFYING_APP_BRIGHTER : DynamicColourMode.NONE;
    }
}
