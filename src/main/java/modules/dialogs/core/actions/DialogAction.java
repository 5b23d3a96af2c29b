/*
 * Immutable button description: ConfirmDialog puts text on its button and runs action when that
 * button is pressed.
 */
package modules.dialogs.core.actions;

/** One button of a ConfirmDialog: its text, its icon and what it does. */
public final class DialogAction {
    public final String text;
    public final int iconRes;
    public final Runnable action;

    public DialogAction(String text, int iconRes, Runnable action) {
        this.text = text;
        this.iconRes = iconRes;
        this.action = action;
    }
}
