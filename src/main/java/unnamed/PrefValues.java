package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads a stored switch, with its default from a bool resource. */
public final class PrefValues {

    public static boolean getBoolean(Context context, int defaultRes, SharedPreferences prefs, String key) {
        return prefs.getBoolean(key, context.getResources().getBoolean(defaultRes));
    }
}
