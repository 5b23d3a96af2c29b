/*
 * Decides whether the app may draw over other apps. It reads the settings answer first, and only
 * on Android 8.0, when that answer is false, it probes by adding a real overlay window.
 */
package com.evrelix.statusbar.ui.permissions;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

/**
 * Whether the app may draw over other apps.
 */
final class OverlayGrantedCheck implements PermissionActivity.GrantedCheck {

    private final PermissionActivity value;

    OverlayGrantedCheck(PermissionActivity activity) {
        this.value = activity;
    }

    /**
     * value must be a PermissionActivity. The settings answer is trusted except on API 26 when it
     * reports false.
     */
    @Override
    public boolean isGranted() {
        final Context context = this.value;
        final boolean canDrawOverlays = Settings.canDrawOverlays(context);
        // For example, API 29 with false returns false, API 26 with true returns true, and only
        // API 26 with false falls through to the probe.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || canDrawOverlays) {
            return canDrawOverlays;
        }
        // Android 8.0 may report the overlay permission wrongly, so try adding a view
        try {
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final View view = new View(context);
            // The probe window is zero-sized and transparent and takes neither focus nor touches,
            // so it shows nothing and blocks no input. TYPE_APPLICATION_OVERLAY exists from API
            // 26, the only release that reaches this line.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
            view.setLayoutParams(params);
            // Adding and removing a view at once tests the permission directly. Any exception
            // counts as not granted.
            windowManager.addView(view, params);
            windowManager.removeView(view);
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
}
