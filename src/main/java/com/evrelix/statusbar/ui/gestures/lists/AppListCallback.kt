/*
 * Fills the picker's list once apps are loaded. A tap stores the package name under the picker's
 * prefKeyForType, then returns RESULT_OK and closes the picker.
 */
package com.evrelix.statusbar.ui.gestures.lists

import android.app.Activity
import androidx.preference.PreferenceManager
import com.evrelix.statusbar.managers.apps.AppListItem

/** Lists the loaded apps; the app tapped is stored for the gesture and the picker returns. */
class AppListCallback(val activity: AppPickerActivity) {

    fun onAppsLoaded(apps: List<AppListItem>) {
        // Replaces any adapter already set, so a later load shows only the newest list.
        activity.binding.recyclerview.adapter = AppListAdapter(apps) { app ->
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.prefKeyForType, app.packageName).apply()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
