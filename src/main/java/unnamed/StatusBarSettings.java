/*
 * Combines three gesture preferences with the service's fullscreen state and the screen
 * orientation into gesturesAllowed. The constructor seeds the stored fullscreen state from the
 * service, publishes the instance and subscribes to the service's callbacks. Each fullscreen or
 * configuration callback then recomputes the flag and asks GestureManager to apply it. onDestroy
 * undoes the subscription and clears the static.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;

/**
 * When the gestures of the running status bar are on: in fullscreen apps only with "gestures in
 * fullscreen" and without "always off in fullscreen", and in landscape only without "off in
 * landscape". instance is set while the accessibility service runs.
 */
public final class StatusBarSettings implements Destroyable, MyAccessibilityService.AccessibilityListener {
    public static StatusBarSettings instance;

    public final MyAccessibilityService service;
    public boolean showInFullscreen;
    public boolean forceDisabledInFullscreen;
    public boolean hideInLandscape;
    public final SysUiController sysUiController = new SysUiController();
    /** Whether the gestures may be on now. */
    public boolean gesturesAllowed = true;

    public StatusBarSettings(MyAccessibilityService service) {
        this.service = service;
        Context context = service;
        // The three flags are read only here; nothing in this class reloads them, so a changed
        // preference needs a new instance.
        showInFullscreen = PrefUtils.readBoolean(context, R.bool.default_show_in_fullscreen_gestures,
                PrefsHelper.getPrefs(context, 0), context.getString(R.string.key_show_in_fullscreen_gestures));
        forceDisabledInFullscreen = PrefUtils.readBoolean(context, R.bool.default_force_disabled_in_fullscreen_gestures,
                PrefsHelper.getPrefs(context, 0), context.getString(R.string.key_force_disabled_in_fullscreen_gestures));
        hideInLandscape = PrefUtils.readBoolean(context, R.bool.default_gestures_hide_in_landscape,
                PrefsHelper.getPrefs(context, 0), context.getString(R.string.key_gestures_hide_in_landscape));
        // The state is copied before the first update so that onConfigChanged has a value even
        // before any fullscreen callback arrives.
        sysUiController.state = service.fullscreen;
        instance = this;
        service.stateListeners.add(this);
        // The first computation runs after registration, so gesturesAllowed reflects the starting
        // state instead of its default of true.
        updateFullscreen(sysUiController.state);
    }

    /** Puts the settings in force for the given system UI state and the current orientation. */
    public void updateFullscreen(boolean fullscreen) {
        boolean landscape = service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Example: in fullscreen with showInFullscreen on and forceDisabledInFullscreen off, the
        // result is true in portrait and false in landscape when hideInLandscape is on. With
        // showInFullscreen off, fullscreen always gives false, while outside fullscreen in
        // portrait it gives true.
        gesturesAllowed = !(fullscreen && (!showInFullscreen || forceDisabledInFullscreen)) && !(landscape && hideInLandscape);
        // Without a GestureManager instance only the field changes, and the new value waits in
        // gesturesAllowed.
        if (GestureManager.instance != null) {
            GestureManager.instance.apply();
        }
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        sysUiController.state = fullscreen;
        updateFullscreen(fullscreen);
    }

    @Override
    public void onConfigChanged() {
        // A configuration change carries no fullscreen value, so the last stored state is combined
        // with the new orientation.
        updateFullscreen(sysUiController.state);
    }

    @Override
    public void onDestroy() {
        service.stateListeners.remove(this);
        instance = null;
    }

    /** The state of the system UI that the service last saw. */
    public static final class SysUiController {
        /** Whether the app in front is fullscreen. */
        public boolean state;
    }
}
