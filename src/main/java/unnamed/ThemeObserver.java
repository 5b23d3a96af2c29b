/*
 * Goes through the registered StatusBarManagers on every configuration callback. It first calls
 * onThemeChanged on each, then, on API 28 and up, posts a cutout update to that manager's bar
 * view. Posting defers the getRootWindowInsets read to a later pass on the view's thread instead
 * of doing it inside the callback. A null insets object passes a null cutout on.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.evrelix.statusbar.service.MyAccessibilityService;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the status bars of a configuration change: their sizes (onThemeChanged) and, once the
 * window has its new insets, the display cutout. The service makes the instance; a bar built
 * without one gets neither.
 */
public final class ThemeObserver implements MyAccessibilityService.AccessibilityListener {
    public static ThemeObserver instance;
    /**
     * The copy-on-write list lets managers be added or removed while onConfigChanged is still
     * iterating, without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<StatusBarManager> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onConfigChanged() {
        for (StatusBarManager manager : listeners) {
            manager.onThemeChanged();
            View bar = manager.getStatusBar();
            if (bar != null && Build.VERSION.SDK_INT >= 28) {
                bar.post(() -> {
                    WindowInsets insets = bar.getRootWindowInsets();
                    manager.onDisplayCutoutChanged(insets != null ? insets.getDisplayCutout() : null);
                });
            }
        }
    }
}
