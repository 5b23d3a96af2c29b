/*
 * Lets a background component reach a settings screen by way of an activity. It reads extra_type,
 * opens the notification listener settings for 3, and then finishes.
 */
package com.evrelix.statusbar.app.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * An activity without a window that a service starts to ask for access: extra_type 3 opens the
 * notification access settings.
 */
public class TransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("extra_type", -1) == 3) {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
        // Reached for every extra_type, including a missing one (-1), so the activity never stays
        // open.
        finish();
    }
}
