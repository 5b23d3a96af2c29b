/*
 * Converts a dp count to whole pixels, scaling by the display density of the context's resources
 * and rounding to the nearest.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

public final class UnitUtils {

    /**
     * Density-independent pixels to whole pixels, rounded: 40 dp is 80 px at density 2.0.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
