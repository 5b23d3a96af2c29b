/*
 * Creates one overlay window per component type on demand and removes each window when its last
 * view leaves; onDestroy removes all that remain. It resolves the bar's colours for the front app
 * from that app's GlobalConfig mode key, and switches its StatusBarManager on or off. The
 * constructor sets things up in a fixed order: height, static instance and listener registration,
 * then the manager, its palette and its active state. Window params use height at creation, and
 * only refresh() pushes a new height to existing bar-high windows. In the app-derived modes,
 * primaryColor feeds accentColor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;
import androidx.preference.PreferenceManager;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;

import java.util.EnumMap;

import kotlin.NoWhenBranchMatchedException;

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
 * addOverlayView/removeOverlayView, and Feature is ComponentType. The controller is also the bar's
 * ColorSource: the global or current app's colours.
 */
public final class StatusBarController implements Destroyable, ColorSource, MyAccessibilityService.AccessibilityListener {

    /**
     * Set by each constructor and cleared in onDestroy, so it refers to the most recently built
     * controller until that one is destroyed.
     */
    public static StatusBarController instance;

    public final MyAccessibilityService service;
    public final Context context;
    public final WindowManager windowManager;
    /**
     * Holds one entry per type that currently has a window; a missing key means no window exists
     * for that type.
     */
    public final EnumMap<ComponentType, FrameLayout> windows = new EnumMap<>(ComponentType.class);
    /** The bar height in px. */
    public int height;
    /** The status bar itself, drawn in this host's STATUS_BAR window while it is enabled. */
    public final StatusBarManager manager;

    public StatusBarController(MyAccessibilityService service) {
        this.service = service;
        this.context = service;
        this.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // Computed before any window exists, so the first windows take the stored height.
        this.height = getBarHeight(service);
        instance = this;
        service.stateListeners.add(this);
        manager = new StatusBarManager(service, this, this);
        // Each app's own colours, set on the per-app colouring screen.
        manager.getLazyPalette().setValue(ColorSettingsStore.palette(service));
        // Reads the saved on/off preference, with the resource default when it is unset;
        // setEnabled itself never writes that preference.
        setEnabled(PreferenceManager.getDefaultSharedPreferences(service).getBoolean(
                service.getString(R.string.key_status_bar_enabled), service.getResources().getBoolean(R.bool.default_status_bar_enabled)));
    }

    public void setEnabled(boolean enabled) {
        manager.setActive(enabled);
    }

    /** The current app's colours may differ from the last one's. */
    @Override
    public void onAppChanged(String packageName) {
        manager.updateColors();
    }

    @Override
    public void onConfigChanged() {
        // Only the bar-high windows are resized; the others keep the params they were added with.
        refresh();
    }

    /** The stored bar height (dp), by default the system status bar's, in px. */
    public static int getBarHeight(Context context) {
        int heightDp = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.key_status_bar_height), getDefaultBarHeight(context));
        // For example, a stored 24 dp at density 2.75 gives round(66.0) = 66 px.
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    /** The system status bar's height in dp, the default bar height. */
    public static int getDefaultBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which makes the default height 0.
        int systemHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        // The division is done in floating point: 63 px at density 2.625 gives 24 dp.
        return Math.round(systemHeight / resources.getDisplayMetrics().density);
    }

    public int getScreenHeight() {
        // screenSize belongs to the service and is current after onConfigChanged.
        return service.screenSize.getHeight();
    }

    public void addOverlayView(View view, ComponentType type) {
        FrameLayout window = windows.get(type);
        if (window == null) {
            window = new FrameLayout(context);
            window.setOnSystemUiVisibilityChangeListener(visibility ->
                    service.setFullscreen((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0));
            // The window takes the height as it is now; a later height change reaches it only
            // through refresh() and only if its type is barHigh.
            windowManager.addView(window, type.windowParams(height));
            windows.put(type, window);
        }
        // ViewGroup.addView throws IllegalStateException for a view that already has a parent, so
        // the view is detached first. A view already in this window is moved to the end.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        window.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, type.childHeight()));
    }

    public void removeOverlayView(View view, ComponentType type) {
        FrameLayout window = windows.get(type);
        // Without a window there is nothing to remove, so removing a view twice does nothing.
        if (window == null) {
            return;
        }
        window.removeView(view);
        // Once the last child is gone, the window leaves the WindowManager and its key is dropped,
        // so the next add builds a fresh window.
        if (window.getChildCount() == 0) {
            windowManager.removeView(window);
            windows.remove(type);
        }
    }

    /** Gives the bar-high windows the current height. */
    public void refresh() {
        // updateViewLayout does not change the map's keys, so iterating keySet while updating is
        // allowed.
        for (ComponentType type : windows.keySet()) {
            if (type.barHigh) {
                windowManager.updateViewLayout(windows.get(type), type.windowParams(height));
            }
        }
    }

    @Override
    public int accentColor() {
        GlobalConfig globalConfig = manager.findTicker(service.currentAppPackage);
        Context context = this.context;

        final StatusBarColorMode navigationBarColorMode;
        String value = globalConfig.colorModeKey;

        // An unknown mode key falls back to CUSTOM, as does the custom key itself.
        if (value.equals(context.getString(R.string.key_status_bar_colors_custom))) {
            navigationBarColorMode = StatusBarColorMode.CUSTOM;
        } else if (value.equals(context.getString(R.string.key_status_bar_colors_match_current_app))) {
            navigationBarColorMode = StatusBarColorMode.CURRENT_APP;
        } else if (value.equals(context.getString(R.string.key_status_bar_colors_match_current_app_brighter))) {
            navigationBarColorMode = StatusBarColorMode.CURRENT_APP_BRIGHTER;
        } else {
            navigationBarColorMode = StatusBarColorMode.CUSTOM;
        }

        switch (navigationBarColorMode) {
            case CUSTOM:
                return globalConfig.customColor;

            case CURRENT_APP:
            // Both app-derived modes take their tint from primaryColor(), including its fallbacks;
            // a white primary, with luminance 1.0, gives black at 90%.
            case CURRENT_APP_BRIGHTER:
                int primaryColor = primaryColor();
                double primaryLuminance = ColorUtils.calculateLuminance(primaryColor);
                // A primary color with luminance above 0.4 gets a black tint, a darker one gets
                // white.
                final int suggestedTint = primaryLuminance > 0.4 ? Color.BLACK : Color.WHITE;

                // 90% opaque tint
                if (Build.VERSION.SDK_INT >= 26) {
                    return Color.argb(0.9f, Color.red(suggestedTint) / 255.0f, Color.green(suggestedTint) / 255.0f,
                            Color.blue(suggestedTint) / 255.0f);
                }

                // 229 is 0.9 of 255 rounded down, so this matches the 0.9f alpha of the newer
                // branch.
                return Color.argb(229, Color.red(suggestedTint), Color.green(suggestedTint), Color.blue(suggestedTint));
        }

        // Reached only for a mode none of the cases above return for.
        throw new NoWhenBranchMatchedException();
    }


    @Override
    public int primaryColor() {
        GlobalConfig globalConfig = manager.findTicker(service.currentAppPackage);
        Context context = this.context;

        final StatusBarColorMode statusBarColorMode;
        String value = globalConfig.colorModeKey;

        if (value.equals(context.getString(R.string.key_status_bar_colors_custom))) {
            statusBarColorMode = StatusBarColorMode.CUSTOM;
        } else if (value.equals(context.getString(R.string.key_status_bar_colors_match_current_app))) {
            statusBarColorMode = StatusBarColorMode.CURRENT_APP;
        } else if (value.equals(context.getString(R.string.key_status_bar_colors_match_current_app_brighter))) {
            statusBarColorMode = StatusBarColorMode.CURRENT_APP_BRIGHTER;
        } else {
            statusBarColorMode = StatusBarColorMode.CUSTOM;
        }

        switch (statusBarColorMode) {
            case CUSTOM:
                return globalConfig.customBackgroundColor;

            case CURRENT_APP:
                MyAccessibilityService accInstance = MyAccessibilityService.instance;

                // Without a running accessibility service the current app is unknown, so this mode
                // falls back to the custom background color.
                if (accInstance == null) {
                    return globalConfig.customBackgroundColor;
                }

                // The plain mode uses colorPrimaryDark; the brighter mode below uses colorPrimary.
                return AppThemeColors.getColor(context, accInstance.currentAppPackage, "colorPrimaryDark");
            case CURRENT_APP_BRIGHTER: {
                MyAccessibilityService accInstance2 = MyAccessibilityService.instance;

                // This mode falls back to customColor, not customBackgroundColor, when no
                // accessibility service is running.
                if (accInstance2 == null) {
                    return globalConfig.customColor;
                }

                return AppThemeColors.getColor(context, accInstance2.currentAppPackage, "colorPrimary");
            }
        }

        throw new NoWhenBranchMatchedException();
    }

    /**
     * Flag bit 2 keeps the current left padding and bit 8 keeps the current right. Top and bottom
     * never change. flags 2 sets only the right; flags 10 changes nothing.
     */
    public static void setPaddingPartial(View view, int padding, int flags) {
        int paddingLeft;
        int paddingRight;
        // Bits other than 2 and 8 are ignored, so flags 1 sets both sides and flags 8 sets only
        // the left.
        boolean setLeft = (flags & 2) == 0;
        boolean setRight = (flags & 8) == 0;
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        if (setLeft) {
            paddingLeft = padding;
        } else {
            paddingLeft = view.getPaddingLeft();
        }
        if (setRight) {
            paddingRight = padding;
        } else {
            paddingRight = view.getPaddingRight();
        }
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }


    @Override
    public void onDestroy() {
        // The manager is switched off and callbacks stop before the windows are removed.
        manager.setActive(false);
        service.stateListeners.remove(this);
        for (FrameLayout window : windows.values()) {
            windowManager.removeView(window);
        }
        // After clearing, a later removeOverlayView finds no window and returns.
        windows.clear();
        instance = null;
    }
}
