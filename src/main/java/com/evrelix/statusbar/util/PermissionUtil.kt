/*
 * Answers both checks against this app's own components, through the system services or, on older
 * releases, the secure setting. It also names the permission type through an alias.
 */
package com.evrelix.statusbar.util

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.accessibility.AccessibilityManager
import com.evrelix.statusbar.BuildConfig
import com.evrelix.statusbar.service.MyAccessibilityService

/**
 * Whether the app's accessibility service and notification listener are enabled, and the
 * permissions the permission screen asks for.
 */
object PermissionUtil {

    typealias Permission = unnamed.PermissionType

    @JvmStatic
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        val accessibilityManager: AccessibilityManager =
            context.applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // -1 asks for services of every feedback type. A match needs both this package and the
        // service class name.
        val enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(-1)
        for (enabledService: AccessibilityServiceInfo in enabledServices) {
            // resolveInfo.serviceInfo carries the package and class name of each enabled service.
            val enabledServiceInfo = enabledService.resolveInfo.serviceInfo
            // Both fields must match, so another app's service with the same class name does not
            // count, and neither does another service of this app.
            if (enabledServiceInfo.packageName == context.packageName
                && enabledServiceInfo.name == MyAccessibilityService::class.java.getName()
            ) {
                return true
            }
        }
        return false
    }
    
    @JvmStatic
    fun isNotificationListenerEnabled(context: Context): Boolean {
        // From SDK 27 the notification manager answers for this exact component. Older
        // releases parse the secure setting instead.
        if (Build.VERSION.SDK_INT >= 27) {
            // The component is named by a string, so moving or renaming the service class means
            // updating this name too.
            return (context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .isNotificationListenerAccessGranted(
                ComponentName(context, "com.evrelix.statusbar.service.MyNotificationService")
            )
        }
        // getString returns null when the setting is unset. TextUtils.isEmpty treats null as
        // empty, so the method then returns false.
        val packageNames =
            Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        // The setting is a colon-separated list of components. Unparseable entries are
        // skipped, and any listener in the package counts.
        if (!TextUtils.isEmpty(packageNames)) {
            // For example, "a.b/.One:c.d/c.d.Two" splits into two entries, and each is unflattened
            // to a component before its package is compared.
            val names: Array<String> =
                packageNames.split(":").toTypedArray()
            for (name in names) {
                val componentName = ComponentName.unflattenFromString(name)
                if (componentName != null) {
                    // Compares with BuildConfig.APPLICATION_ID rather than context.packageName,
                    // unlike the accessibility check.
                    if (TextUtils.equals(BuildConfig.APPLICATION_ID, componentName.packageName)) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
