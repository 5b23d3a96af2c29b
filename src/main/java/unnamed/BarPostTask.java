/*
 * Deferred task that reads the bar through the controller when it runs. It sets the bar's side
 * padding from the value stored for the accessibility service.
 */
package unnamed;

import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView;
import com.evrelix.statusbar.ui.extras.ExtrasFragment;

/**
 * Runs once the live battery bar is in its window (kind 0): it takes the side padding set on the
 * extras screen, and its width follows after the next layout.
 */
public final class BarPostTask implements Runnable {
    public final BatteryBarController controller;
    public final int kind;

    public BarPostTask(BatteryBarController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        BatteryBarView view = controller.batteryBarView;
        // The bar may be gone by the time the task runs, so a null view is skipped.
        if (view != null) {
            view.setSidePadding(ExtrasFragment.getSidePadding(controller.accessibilityService));
        }
    }
}
