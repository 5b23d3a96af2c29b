/*
 * Opens the file PrefsNames names with the caller's mode, so it reads the same store
 * PreferenceManager does.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's default preferences, which the settings screens write. */
public final class PrefsHelper {

    public static SharedPreferences getPrefs(Context context, int mode) {
        return context.getSharedPreferences(PrefsNames.getName(context), mode);
    }
}
