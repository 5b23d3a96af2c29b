/*
 * A switch preference that reads its blacklistKey from its XML attributes and keeps no stored
 * value of its own; its checked state is set by whatever code manages icon_blacklist.
 */
package com.evrelix.statusbar.ui.common.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.SwitchPreferenceCompat;

import com.evrelix.statusbar.R;

/**
 * A switch for one icon of the system status bar: on while the icon's SystemUI slot
 * (blacklistKey) is not in the secure setting icon_blacklist.
 */
public class StatusBarIconBlacklistSwitchPreference extends SwitchPreferenceCompat {
    public final String blacklistKey;

    public StatusBarIconBlacklistSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusBarIconBlacklistSwitchPreference);
        // TypedArray.getString returns null when the XML sets no blacklistKey.
        blacklistKey = a.getString(R.styleable.StatusBarIconBlacklistSwitchPreference_blacklistKey);
        // Returns the array to the shared pool; it must come after all reads from the array.
        a.recycle();
        // With persistence off, the switch never writes a key of its own to SharedPreferences.
        setPersistent(false);
    }
}
