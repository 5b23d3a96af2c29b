/*
 * Answers the permission screen's granted check for do not disturb by asking the
 * NotificationManager whether this app has notification policy access.
 */
package com.evrelix.statusbar.ui.permissions;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Whether the app may change the do not disturb state.
 */
final class DoNotDisturbGrantedCheck implements PermissionActivity.GrantedCheck {

    private final PermissionActivity target;

    DoNotDisturbGrantedCheck(PermissionActivity activity) {
        this.target = activity;
    }

    @Override
    public boolean isGranted() {
        // Goes through the application context; the cast holds because NOTIFICATION_SERVICE
        // returns a NotificationManager.
        Object systemService = target.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        return ((NotificationManager) systemService).isNotificationPolicyAccessGranted();
    }
}
