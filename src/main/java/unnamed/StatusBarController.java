package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;

import java.util.EnumMap;

/**
 * Overlay host contract. MyAccessibilityService builds one StatusBarController when it connects
 * (instance) and destroys it when it stops. Every overlay part goes through it:
 * - A feature adds its view with addOverlayView(view, ComponentType.X) and takes it away with
 *   removeOverlayView(view, ComponentType.X). Each type has one accessibility overlay window
 *   (TYPE_ACCESSIBILITY_OVERLAY) whose root is a FrameLayout; the view becomes its child, so it
 *   gets FrameLayout (margin) params, can be moved with setY and resized through its own params.
 *   STATUS_BAR and TICKER windows are `height` px high at the top and take touches; BATTERY_BAR
 *   and INDICATOR windows cover the screen (getScreenHeight()) and let touches through. A window
 *   is added with its first view and removed with its last.
 * - height is the bar height in px; after changing it, refresh() resizes the bar-high windows.
 * - Service state: a feature implements MyAccessibilityService.AccessibilityListener and adds
 *   itself to MyAccessibilityService.instance.stateListeners (removing itself on teardown). It is
 *   told onConfigChanged() after a rotation or other configuration change (screenSize is then
 *   current), onFullscreenChanged(fullscreen) when an app hides or shows the system status bar,
 *   and onAppChanged(package) when another app comes to the front (currentAppPackage).
 * - A feature controller built by the service implements Destroyable; the service keeps it in
 *   its features list and calls onDestroy() when it stops.
 * BatteryBarController's addView(View, Feature) and removeView(View, Feature) are
 * addOverlayView/removeOverlayView, and Feature is ComponentType.
 */
public final class StatusBarController implements Destroyable {

    public static StatusBarController instance;

    public final MyAccessibilityService service;
    public final Context context;
    public final WindowManager windowManager;
    public final EnumMap<ComponentType, FrameLayout> windows = new EnumMap<>(ComponentType.class);
    /** The bar height in px. */
    public int height;

    public StatusBarController(MyAccessibilityService service) {
        this.service = service;
        this.context = service;
        this.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        this.height = getBarHeight(service);
        instance = this;
    }

    /** The stored bar height (dp), by default the system status bar's, in px. */
    public static int getBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        int systemHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        float density = resources.getDisplayMetrics().density;
        int heightDp = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.key_status_bar_height), Math.round(systemHeight / density));
        return Math.round(heightDp * density);
    }

    public int getScreenHeight() {
        return service.screenSize.getHeight();
    }

    public void addOverlayView(View view, ComponentType type) {
        FrameLayout window = windows.get(type);
        if (window == null) {
            window = new FrameLayout(context);
            window.setOnSystemUiVisibilityChangeListener(visibility ->
                    service.setFullscreen((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0));
            windowManager.addView(window, type.windowParams(height));
            windows.put(type, window);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        window.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, type.childHeight()));
    }

    public void removeOverlayView(View view, ComponentType type) {
        FrameLayout window = windows.get(type);
        if (window == null) {
            return;
        }
        window.removeView(view);
        if (window.getChildCount() == 0) {
            windowManager.removeView(window);
            windows.remove(type);
        }
    }

    /** Gives the bar-high windows the current height. */
    public void refresh() {
        for (ComponentType type : windows.keySet()) {
            if (type.barHigh) {
                windowManager.updateViewLayout(windows.get(type), type.windowParams(height));
            }
        }
    }

    @Override
    public void onDestroy() {
        for (FrameLayout window : windows.values()) {
            windowManager.removeView(window);
        }
        windows.clear();
        instance = null;
    }
}
