/*
 * Posted task that writes a fixed pixel height into the bar's layout params. requestLayout is
 * needed because editing the params object alone does not trigger a new layout.
 */
package unnamed;

import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView;

/**
 * Gives the battery bar its height (kind 0) once it is in a parent and has layout params.
 */
public final class BarRunnable implements Runnable {
    public final int height;
    public final int kind;
    public final BatteryBarView view;

    public BarRunnable(int height, int kind, BatteryBarView view) {
        this.height = height;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }
}
