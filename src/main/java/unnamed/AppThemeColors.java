/*
 * Opens another app's resources through a package context, applies that app's theme and resolves
 * one attribute from it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

/**
 * Reads a colour of an installed app's theme.
 */
public final class AppThemeColors {

    /**
     * The colour the app's theme gives the attribute (e.g. "colorPrimaryDark"), looked up among the
     * app's own attributes, then the platform's; 0 when the app or the attribute is unknown.
     */
    public static int getColor(Context context, String packageName, String attrName) {
        if (packageName == null) return 0;
        try {
            Context appContext = context.createPackageContext(packageName, 0);
            // The theme from the app's manifest entry is applied so that the attribute resolves as
            // it does in that app.
            appContext.setTheme(context.getPackageManager().getApplicationInfo(packageName, 0).theme);
            int attr = appContext.getResources().getIdentifier(attrName, "attr", packageName);
            // getIdentifier gives 0 for an unknown name, so the platform attribute of the same
            // name is tried next.
            if (attr == 0) attr = appContext.getResources().getIdentifier(attrName, "attr", "android");
            if (attr == 0) return 0;
            TypedArray values = appContext.obtainStyledAttributes(new int[]{attr});
            try {
                // An unset attribute also yields 0, so a result of 0 cannot tell a missing colour
                // from a transparent one.
                return values.getColor(0, 0);
            } finally {
                values.recycle();
            }
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
