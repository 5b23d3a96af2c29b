/*
 * Maps a gesture's preference key to the app the user picked for it, and looks that app up.
 * getGestureName turns the key into a gesture word, and getAppPackage reads the package stored
 * under that word. getActionInfo then loads the app's label and icon from the package manager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evrelix.statusbar.R;

/**
 * The apps that gestures open: each gesture stores its app's package under
 * "<gesture>_app_package_name", where gesture is single_tap, double_tap, long_press, swipe_left
 * or swipe_right.
 */
public final class ExternalActions {

    /** The gesture part of the stored names for a gesture's preference key, or null. */
    public static String getGestureName(Context context, String prefKey) {
        // prefKey must not be null, because equals is called on it.
        if (prefKey.equals(context.getString(R.string.key_single_tap_action))) return "single_tap";
        if (prefKey.equals(context.getString(R.string.key_double_tap_action))) return "double_tap";
        if (prefKey.equals(context.getString(R.string.key_long_press_action))) return "long_press";
        if (prefKey.equals(context.getString(R.string.key_swipe_left_action))) return "swipe_left";
        if (prefKey.equals(context.getString(R.string.key_swipe_right_action))) return "swipe_right";
        return null;
    }

    /** The package of the app chosen for the gesture, or null. */
    public static String getAppPackage(Context context, String prefKey) {
        String gesture = getGestureName(context, prefKey);
        if (gesture == null) return null;
        // A single tap's app is read from single_tap_app_package_name; the result is null when
        // nothing was stored.
        return PrefsHelper.getPrefs(context, 0).getString(gesture + "_app_package_name", null);
    }

    /** The label and icon of the app chosen for the gesture, or null if none is chosen or installed. */
    public static ActionInfo getActionInfo(Context context, String prefKey) {
        String packageName = getAppPackage(context, prefKey);
        if (packageName == null) return null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return new ActionInfo(pm.getApplicationLabel(info).toString(), pm.getApplicationIcon(info));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
