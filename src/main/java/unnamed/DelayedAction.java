/*
 * Hides a settings row when run, so it can be posted to a handler. A null row is left alone, so
 * running it is harmless if the row wasn't found.
 */
package unnamed;

import androidx.preference.Preference;

/**
 * Hides a permission row of the status bar settings once its permission is granted (kind 0 the
 * Bluetooth row, kind 1 the phone state row); posted a few seconds after the grant.
 */
public final class DelayedAction implements Runnable {
    public final Preference preference;
    public final int kind;

    public DelayedAction(Preference preference, int kind) {
        this.preference = preference;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (preference != null) preference.setVisible(false);
    }
}
