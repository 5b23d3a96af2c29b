package com.evrelix.statusbar;

import android.app.Application;

/**
 * The application object the manifest names.
 */
public class StatusApp extends Application {
}
