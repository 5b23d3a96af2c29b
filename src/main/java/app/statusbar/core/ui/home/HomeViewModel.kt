/*
 * Handles the home screen's request to turn the service on, choosing between sending the user to
 * PermissionActivity and writing the accessibility settings directly. The missing permissions are
 * read fresh from PermissionStatusCache.checker and stored back as lastValue before anything else
 * uses them. The start_on_boot flag is set only on the path where nothing was left to ask.
 */
package app.statusbar.core.ui.home

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.ViewModel
import com.evrelix.statusbar.BuildConfig
import com.evrelix.statusbar.service.MyAccessibilityService
import com.evrelix.statusbar.ui.permissions.PermissionActivity
import com.evrelix.statusbar.ui.permissions.isPermissionGranted
import com.evrelix.statusbar.util.PermissionStatusCache
import com.evrelix.statusbar.util.PermissionUtil

/**
 * The home screen's state: turns the status bar service on.
 */
class HomeViewModel : ViewModel() {

    /**
     * Where the app may write secure settings, turns the service on itself. Any other permission
     * missing is asked for on the permission screen, whose result comes back to the activity under
     * request code 1.
     */
    fun enableService(activity: Activity) {
        val missing = PermissionStatusCache.checker.check()
        PermissionStatusCache.lastValue = missing
        // When isPermissionGranted holds, the accessibility permission is not asked for, because
        // the code below lists the service itself.
        val asked = if (isPermissionGranted(activity)) missing - PermissionUtil.Permission.ACCESSIBILITY else missing
        if (asked.isNotEmpty()) {
            val intent = Intent(activity, PermissionActivity::class.java)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, ArrayList(asked))
            activity.startActivityForResult(intent, 1)
            return
        }
        if (isPermissionGranted(activity)) {
            val resolver = activity.contentResolver
            val service = ComponentName(activity, MyAccessibilityService::class.java).flattenToString()
            // The setting is a colon-separated list of flattened component names; null becomes an
            // empty list, and empty pieces from stray colons are dropped.
            val enabled = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
                ?.split(':')?.filter { it.isNotEmpty() }.orEmpty()
            // Appending only when absent avoids duplicates and keeps other enabled services; for
            // example, "a/.A" becomes "a/.A:" followed by this service's flattened name.
            if (service !in enabled) {
                Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, (enabled + service).joinToString(":"))
            }
            Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        }
        activity.getSharedPreferences("${BuildConfig.APPLICATION_ID}.private_prefs", Context.MODE_PRIVATE)
            .edit().putBoolean("start_on_boot", true).apply()
    }
}
