package unnamed;

import android.content.Context;

public final class Dp {
    /** dp in px, rounded. */
    public static int toPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
