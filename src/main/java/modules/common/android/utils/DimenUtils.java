/*
 * Static helpers for the settings screens. None of them keeps state, so any screen can call them
 * in any order.
 */
package modules.common.android.utils;

import android.content.Context;
import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Small helpers of the settings screens: pixel rounding, the screen height, a walk over every
 * preference of a screen and a write to the secure settings.
 */
public final class DimenUtils {

    /** Rounds a pixel size to whole pixels, as TypedValue does: never 0 for a size above 0. */
    public static int roundToPx(float px) {
        // Example: 0.3 rounds to 0 and becomes 1, and 2.5 gives 3. -0.3 stays 0, because the bump
        // to 1 applies only to input above 0.
        int rounded = Math.round(px);
        return rounded == 0 && px > 0 ? 1 : rounded;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Calls action for every preference in the group and in the groups inside it. */
    public static void forEachPreference(PreferenceGroup group, Function1<Preference, Unit> action) {
        // The walk is preorder: a nested group goes to action before its own children. The group
        // passed in is never handed to action itself.
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            action.invoke(preference);
            if (preference instanceof PreferenceGroup) {
                forEachPreference((PreferenceGroup) preference, action);
            }
        }
    }

    /** Writes a secure setting; throws SecurityException without WRITE_SECURE_SETTINGS. */
    public static void putSecureSetting(Context context, String key, Object value) {
        // The value is stored as text. A null value becomes the text null.
        Settings.Secure.putString(context.getContentResolver(), key, String.valueOf(value));
    }
}
