/*
 * Pairs each permission row of PermissionActivity with a Runnable that opens the system settings
 * page for it and a GrantedCheck that reads its current state; the do not disturb and overlay
 * checks are separate classes. All the openers share openSettings, so they differ only in settings
 * action, request code and whether the page is scoped to this app.
 */
package com.evrelix.statusbar.ui.permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.evrelix.statusbar.util.PermissionUtil

/**
 * Whether the app holds WRITE_SECURE_SETTINGS, which only adb or a root shell can grant.
 */
fun isPermissionGranted(context: Context): Boolean =
    context.checkSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED

/**
 * Opens the system settings page of a permission. The result comes back to onActivityResult under
 * the request code, which names the row to check again.
 */
private fun PermissionActivity.openSettings(action: String, requestCode: Int, forThisApp: Boolean = false) {
    val intent = Intent(action)
    // Only the write settings and overlay openers pass true. The package URI opens the page for
    // this app instead of the general list.
    if (forThisApp) intent.data = Uri.parse("package:$packageName")
    startActivityForResult(intent, requestCode)
}

class AccessibilityOnClick(private val activity: PermissionActivity) : Runnable {
    override fun run() = activity.openSettings(Settings.ACTION_ACCESSIBILITY_SETTINGS, PermissionActivity.RequestCode.ACCESSIBILITY)
}

class AccessibilityGrantedCheck(private val activity: PermissionActivity) : PermissionActivity.GrantedCheck {
    /**
     * Both this check and the notification check delegate to PermissionUtil, which matches this
     * app's own accessibility service and notification listener, not just any enabled one.
     */
    override fun isGranted() = PermissionUtil.isAccessibilityServiceEnabled(activity)
}

class NotificationOnClick(private val activity: PermissionActivity) : Runnable {
    override fun run() = activity.openSettings(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, PermissionActivity.RequestCode.NOTIFICATION)
}

class NotificationGrantedCheck(private val activity: PermissionActivity) : PermissionActivity.GrantedCheck {
    override fun isGranted() = PermissionUtil.isNotificationListenerEnabled(activity)
}

class WriteSettingsOnClick(private val activity: PermissionActivity) : Runnable {
    override fun run() = activity.openSettings(Settings.ACTION_MANAGE_WRITE_SETTINGS, PermissionActivity.RequestCode.MODIFY_SETTINGS, true)
}

class WriteSettingsGrantedCheck(private val activity: PermissionActivity) : PermissionActivity.GrantedCheck {
    /**
     * Settings.System.canWrite reads the live state, so the check reflects a change made on the
     * page just closed.
     */
    override fun isGranted() = Settings.System.canWrite(activity)
}

class DoNotDisturbOnClick(private val activity: PermissionActivity) : Runnable {
    override fun run() = activity.openSettings(
        Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, PermissionActivity.RequestCode.IS_NOTIFICATION_POLICY_ACCESS_GRANTED
    )
}

class OverlayOnClick(private val activity: PermissionActivity) : Runnable {
    override fun run() = activity.openSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, PermissionActivity.RequestCode.DRAW_OVERLAY, true)
}

/**
 * A tap on a row does what turning its switch does.
 */
class PermissionItemClick(private val info: PermissionActivity.PermissionInfo) : View.OnClickListener {
    /**
     * Runs the row's onClick Runnable, one of the openers above, so a tap launches the same
     * settings page.
     */
    override fun onClick(v: View) = info.onClick.run()
}
