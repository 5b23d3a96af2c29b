/*
 * Turns a fullscreen report into the battery bar's fade target.
 */
package unnamed;

/**
 * The battery bar's part in the shared screen state (kind 0): in fullscreen the bar fades out
 * unless it is set to show there, and it fades back when fullscreen ends.
 */
public final class ScreenUpdateListener {
    public final BatteryBarController controller;
    public final int kind;

    public ScreenUpdateListener(BatteryBarController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    public void onScreenChanged(boolean fullscreen) {
        // Fullscreen with showInFullscreen false gives animateVisibility(false); every other case
        // gives true.
        controller.animateVisibility(!fullscreen || controller.showInFullscreen);
    }
}
