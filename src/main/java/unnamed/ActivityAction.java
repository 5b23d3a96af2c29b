/*
 * A Runnable for a confirm button on the colouring screen that works through the activity's view
 * model. It resets the colour store, shows the progress indicator, then starts the app reload, so
 * the reload begins after the colours are cleared.
 */
package unnamed;

import com.evrelix.statusbar.app.ui.statusbar.coloring.StatusBarColoringActivity;

/** The colouring screen's confirmed reset (kind 3): forgets every app's colours and reloads the list. */
public final class ActivityAction implements Runnable {
    public final int kind;
    public final StatusBarColoringActivity activity;

    public ActivityAction(int kind, StatusBarColoringActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewModel.colorRepository.reset(activity);
        activity.setProgressVisible(true);
        activity.viewModel.fetchAppsWithLauncher(activity);
    }
}
