/*
 * Installs the permission checker when the process starts, so PermissionStatusCache.checker is set
 * before any activity or service reads it.
 */
package com.evrelix.statusbar;

import android.app.Application;
import com.evrelix.statusbar.util.PermissionStatusCache;

/**
 * The application object the manifest names.
 */
public class StatusApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PermissionStatusCache.setChecker(new PermissionStatusCache.Checker(this));
    }
}
