/*
 * Shows an OK/Cancel dialog and runs the matching callback; onCancel may be null.
 */
package com.evrelix.statusbar.ui.common

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.evrelix.statusbar.R

/**
 * Asks before a screen's settings go back to their defaults.
 */
object ResetDialog {

    @JvmStatic
    fun show(activity: Activity, onConfirm: Runnable, onCancel: Runnable?) {
        // Dismissing the dialog with back or an outside tap runs neither callback, since only the
        // buttons are wired.
        AlertDialog.Builder(activity)
            .setTitle(R.string.reset_dialog_title)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm.run() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel?.run() }
            .show()
    }
}
