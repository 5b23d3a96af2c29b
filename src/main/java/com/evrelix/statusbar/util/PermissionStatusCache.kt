/*
 * Holds a Checker, set once with the app's context, and the last list it produced. check itself
 * does not store into lastValue, so callers do.
 */
package com.evrelix.statusbar.util

import android.content.Context

/**
 * The permissions the status bar service runs on (the accessibility service and notification
 * access) that are still missing, as last read. Screens where the user may change them read them
 * again.
 */
object PermissionStatusCache {

    /**
     * Starts empty, so before any check nothing is reported missing.
     */
    @JvmStatic
    var lastValue: List<PermissionUtil.Permission> = emptyList()

    /** Set up with the app's context when the app starts. */
    @JvmStatic
    lateinit var checker: Checker

    class Checker(context: Context) {
        /**
         * Keeps the application context, so the checker holds no activity.
         */
        private val context = context.applicationContext

        fun check(): List<PermissionUtil.Permission> = listOfNotNull(
            PermissionUtil.Permission.ACCESSIBILITY.takeUnless { PermissionUtil.isAccessibilityServiceEnabled(context) },
            PermissionUtil.Permission.NOTIFICATIONS.takeUnless { PermissionUtil.isNotificationListenerEnabled(context) }
        )
    }
}
