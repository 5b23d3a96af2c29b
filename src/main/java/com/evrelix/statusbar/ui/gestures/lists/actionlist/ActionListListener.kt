/*
 * Routes a tap in the action picker to one of three outcomes: the premium screen, the app picker,
 * or an immediate result for the calling screen. prefKey is passed through to the app picker
 * unchanged.
 */
package com.evrelix.statusbar.ui.gestures.lists.actionlist

import android.app.Activity
import android.content.Intent
import com.evrelix.statusbar.ui.common.ActivityStarter
import com.evrelix.statusbar.ui.gestures.lists.ActionPickerActivity
import com.evrelix.statusbar.ui.gestures.lists.AppPickerActivity
import com.evrelix.statusbar.ui.premium.PremiumActivity
import unnamed.ActionItem

/**
 * Picks an action. A locked action needs premium: without it the premium screen opens and
 * nothing is picked. "Open app" and "open shortcut" go on to the app picker (extra_type 1 or 2,
 * request code 1 or 2), which picks the app or shortcut for the gesture of prefKey; any other
 * action returns at once with RESULT_OK.
 */
open class ActionListListener(val activity: ActionPickerActivity, val prefKey: String) {

    open fun onItemSelected(item: ActionItem) {
        // The premium gate applies only while activity.pendingRefresh is false; when it is true, a
        // locked item is handled like any other.
        if (item.locked && !activity.pendingRefresh) {
            ActivityStarter.startActivityForResultWithSlide(activity, Intent(activity, PremiumActivity::class.java), 4321, 1)
            return
        }
        // Dispatch goes by the enum ordinal, so reordering the action enum changes which actions
        // reach the app picker.
        when (item.action.ordinal) {
            2, 3 -> {
                // Ordinal 2 gives type 1 and ordinal 3 gives type 2. The same number is the
                // request code, so the result handler can tell the two apart.
                val type = item.action.ordinal - 1
                val intent = Intent(activity, AppPickerActivity::class.java)
                    .putExtra("extra_type", type)
                    .putExtra("extra_pref_key", prefKey)
                ActivityStarter.startActivityForResultWithSlide(activity, intent, type, 2)
            }
            else -> {
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("extra_list_data_item", item))
                activity.finish()
            }
        }
    }
}
