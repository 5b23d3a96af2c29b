package com.evrelix.statusbar.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service. While the user has it enabled it hosts the overlays, and it tells
 * the app whether it runs with the broadcast "ssb_service_changed" (boolean extra "extra_boolean").
 */
public class MyAccessibilityService extends AccessibilityService {

    public static MyAccessibilityService instance;
    public static boolean isRunning;

    /** The package of the app in the foreground. */
    public String currentAppPackage;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        isRunning = true;
        announce(true);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            currentAppPackage = event.getPackageName().toString();
        }
    }

    @Override
    public void onInterrupt() {
    }

    /** Turns the service off, as the user would in the system settings. */
    public void disable() {
        stop();
        disableSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stop();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    private void stop() {
        if (instance != this) return;
        instance = null;
        isRunning = false;
        announce(false);
    }

    private void announce(boolean running) {
        sendBroadcast(new Intent("ssb_service_changed").putExtra("extra_boolean", running).setPackage(getPackageName()));
    }
}
