/*
 * For package a.b, getName returns a.b_preferences; the name is derived each call, not stored.
 */
package unnamed;

import android.content.Context;

/** Names of the app's preference files. */
public final class PrefsNames {

    /** The default preferences file, the one PreferenceManager uses. */
    public static String getName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
