/*
 * Converts a dp-style value to pixels of the current display and uses the result as a duration.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * The tickers' time scale (DurationUtils.scale, DimensionUtils.toPx, convertDpToPixel): a time
 * given in dp-like units grows with the screen density, as the line show time grows with the
 * width in px. 1200 at density 2.0 is 2400 ms.
 */
public final class DurationScale {

    public static long scale(float value, Context context) {
        // applyDimension multiplies by the density, and the long cast drops the fraction: 7 at
        // density 1.5 gives 10.
        return (long) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
