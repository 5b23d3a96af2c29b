package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtil {

    /**
     * The app's default SharedPreferences, where the settings screens keep their values, opened
     * with the given mode (0 is private).
     */
    public static SharedPreferences getPreferences(Context context, int mode) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", mode);
    }
}
