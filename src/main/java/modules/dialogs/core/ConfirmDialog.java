/*
 * Holds everything a confirmation dialog needs in final fields. show() then builds a Material
 * alert from those fields and displays it in one call. Each button runs the Runnable of its
 * DialogAction, and onDismiss follows whenever the dialog closes.
 */
package modules.dialogs.core;

import android.app.Activity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import modules.dialogs.core.actions.DialogAction;

/**
 * A yes/no question: a title, a message and two buttons that run their actions. An animation
 * resource of -111 means none (the dialog shows no animation here either way).
 */
public final class ConfirmDialog {
    public final Activity activity;
    public final String title;
    public final String message;
    public final boolean cancelable;
    public final DialogAction positive;
    public final DialogAction negative;
    public final int animationRes;
    public final Runnable onDismiss;

    public ConfirmDialog(Activity activity, String title, String message, boolean cancelable,
                         DialogAction positive, DialogAction negative, int animationRes, Runnable onDismiss) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        this.positive = positive;
        this.negative = negative;
        this.animationRes = animationRes;
        this.onDismiss = onDismiss;
    }

    public void show() {
        // positive and negative must not be null, because their text is read while the dialog is
        // built. A button press also closes the dialog, so onDismiss runs after either button as
        // well as after a cancel.
        new MaterialAlertDialogBuilder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive.text, (dialog, which) -> positive.action.run())
                .setNegativeButton(negative.text, (dialog, which) -> negative.action.run())
                .setOnDismissListener(dialog -> {
                    // onDismiss is optional; when it is null, closing does nothing more.
                    if (onDismiss != null) onDismiss.run();
                })
                .show();
    }
}
