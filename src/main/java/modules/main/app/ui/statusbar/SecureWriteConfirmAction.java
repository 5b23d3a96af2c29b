/*
 * A Runnable for a dialog button that starts the permission activity from the fragment.
 * requireContext throws IllegalStateException if the fragment is no longer attached when the
 * button is pressed.
 */
package modules.main.app.ui.statusbar;

import android.content.Intent;

import com.evrelix.statusbar.ui.permissions.AdbPermissionActivity;
import com.evrelix.statusbar.ui.statusbar.StatusBarModFragment;

/** "Yes" in the secure-settings dialog: opens the screen that grants the permission over adb. */
public final class SecureWriteConfirmAction implements Runnable {
    public final StatusBarModFragment fragment;

    public SecureWriteConfirmAction(StatusBarModFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startActivity(new Intent(fragment.requireContext(), AdbPermissionActivity.class));
    }
}
