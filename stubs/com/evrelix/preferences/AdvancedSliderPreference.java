// Stand-in for the maker's slider preference (com.evrelix.preferences, not published), written from its
// callers: a slider row that stores an int under its key; setSliderValue moves and stores it.
package com.evrelix.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SeekBarPreference;

public class AdvancedSliderPreference extends SeekBarPreference {

    public AdvancedSliderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setSliderValue(AdvancedSliderPreference preference, int value) {
        preference.setValue(value);
    }
}
