package com.evrelix.statusbar.ui.permissions;

import android.app.NotificationManager;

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
        Object systemService = ((PermissionActivity) target).getApplicationContext().getSystemService("notification");
        return ((NotificationManager) systemService).isNotificationPolicyAccessGranted();
    }
}
