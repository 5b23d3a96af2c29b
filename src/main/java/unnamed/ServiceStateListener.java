/*
 * Relays two service events to the battery bar controller.
 */
package unnamed;

import android.view.View;

import com.evrelix.statusbar.service.MyAccessibilityService;

/**
 * The battery bar's link to the service's state (kind 0): fullscreen goes to the shared
 * ScreenStateTracker, and after a rotation or other configuration change the bar is kept on the
 * screen of the new size.
 */
public final class ServiceStateListener implements MyAccessibilityService.AccessibilityListener {
    public final BatteryBarController controller;
    public final int kind;

    public ServiceStateListener(BatteryBarController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        // Writes through controller.screenState, which then notifies every screen listener.
        controller.screenState.setFullscreen(fullscreen);
    }

    @Override
    public void onConfigChanged() {
        View view = controller.batteryBarView;
        // Before the bar view exists, a configuration change does nothing; afterwards the bar's
        // current height is passed to re-place it.
        if (view != null) {
            controller.updateBarPosition(view.getHeight());
        }
    }
}
