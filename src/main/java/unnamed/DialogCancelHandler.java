/*
 * Handles a dialog cancel in one of two ways chosen by kind: kind 0 finishes the held activity,
 * and any other kind passes the dialog to CancelableDialogHost.onDialogCanceled together with the
 * held host.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.evrelix.statusbar.app.ui.common.TransparentActivity;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {

  public DialogCancelHandler(int i, Object obj) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    int i = this.kind;
    Object obj = this.target;
    switch (i) {
      case 0: 
        // For kind 0 the target must be a TransparentActivity, or this cast throws
        // ClassCastException.
        Activity activity = (TransparentActivity) obj;
        int ignoredValue = TransparentActivity.staticFlag;
        activity.finish();
        break;
      default: 
        ads_mobile_sdk.CancelableDialogHost dialogHost = (ads_mobile_sdk.CancelableDialogHost) obj;
        ads_mobile_sdk.CancelableDialogHost.onDialogCanceled(dialogHost, dialog);
        break;
    }
  }

  public final Object target;
  public final int kind;

}
