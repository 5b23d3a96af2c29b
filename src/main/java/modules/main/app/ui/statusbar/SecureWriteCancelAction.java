/*
 * Has no state, so the single shared INSTANCE serves every dialog as its do-nothing button action.
 */
package modules.main.app.ui.statusbar;

/** "No" in the secure-settings dialog: nothing to do, the dialog closes. */
public final class SecureWriteCancelAction implements Runnable {
    public static final SecureWriteCancelAction INSTANCE = new SecureWriteCancelAction();

    @Override
    public void run() {
    }
}
