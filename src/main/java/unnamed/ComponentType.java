/*
 * Describes how each overlay part's window is laid out: its height, whether it takes touches, and
 * where its view sits inside. windowParams builds the window's layout for the given status bar
 * height in pixels.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The overlay parts StatusBarController hosts, each in a window of its own. barHigh windows sit at
 * the top, as high as the status bar, and take touches; the others cover the screen and let
 * touches through.
 */
public enum ComponentType {
    STATUS_BAR(true, true),
    TICKER(true, true),
    BATTERY_BAR(false, false),
    INDICATOR(false, false);

    public final boolean barHigh;
    public final boolean touchable;

    ComponentType(boolean barHigh, boolean touchable) {
        this.barHigh = barHigh;
        this.touchable = touchable;
    }

    /** Where a view of this type sits in its window. */
    public int childHeight() {
        // A view in a bar-high window fills it; a view in a full-screen window keeps its own
        // height at the top.
        return barHigh ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public WindowManager.LayoutParams windowParams(int barHeight) {
        // Overlay windows never take focus, and they may lay out over the whole screen, even past
        // its edges.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if (!touchable) {
            flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        // TYPE_ACCESSIBILITY_OVERLAY windows can only be added from an accessibility service's
        // context.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                barHigh ? barHeight : ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, flags, android.graphics.PixelFormat.TRANSLUCENT);
        params.gravity = android.view.Gravity.TOP;
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            // The bar also covers the part of the screen beside a display cutout.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        return params;
    }
}
