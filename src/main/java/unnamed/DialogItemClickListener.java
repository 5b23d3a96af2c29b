/*
 * Passes a click on a dialog's list item to the owner's OnClickListener, along with the held
 * dialog and the clicked position. The dialog is then dismissed unless the owner's keepOpen flag
 * is set.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogParams owner;
    public final DialogHolder dialogHolder;

    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int which, long id) {
        final DialogParams dialogParams = owner;
        final DialogInterface.OnClickListener onClickListener = dialogParams.onClickListener;
        final DialogHolder dialogControllerHolder = dialogHolder;
        onClickListener.onClick(dialogControllerHolder.dialog, which);
        // The listener runs before dismissal, so it still gets an open dialog; with keepOpen true
        // the dialog stays shown.
        if (!dialogParams.keepOpen) {
            dialogControllerHolder.dialog.dismiss();
        }
    }

    public DialogItemClickListener(DialogParams dialog, DialogHolder di) {
        this.owner        = dialog;
        this.dialogHolder = di;
    }
}
