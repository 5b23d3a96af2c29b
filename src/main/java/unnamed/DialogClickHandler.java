/*
 * Asks the fragment for the phone state permission when the dialog button is pressed. The grant or
 * refusal arrives in the fragment's onRequestPermissionsResult with request code 3.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * The OK button of the status bar settings' dual SIM dialog (kind 1): asks for the phone state
 * permission; the answer comes back under request code 3.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final StatusBarSettingsFragment fragment;

    public DialogClickHandler(int kind, StatusBarSettingsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 3);
    }
}
