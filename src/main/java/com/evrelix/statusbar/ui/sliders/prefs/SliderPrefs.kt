/*
 * Toggles the enabled state of every top-level preference of a screen: locked disables all of
 * them, and unlocked enables all of them.
 */
package com.evrelix.statusbar.ui.sliders.prefs

import androidx.preference.PreferenceScreen

/** The main slider screen's rows for premium users: locked, they show but can't be changed. */
class SliderPrefs {
    companion object {
        fun setPremiumLocked(locked: Boolean, screen: PreferenceScreen) {
            for (i in 0 until screen.preferenceCount) {
                screen.getPreference(i).isEnabled = !locked
            }
        }
    }
}
