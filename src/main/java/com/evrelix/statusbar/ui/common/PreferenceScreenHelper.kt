/*
 * Enables or disables the premium-marked preferences of a settings screen. It walks nested groups
 * recursively, so rows inside categories are reached as well.
 */
package com.evrelix.statusbar.ui.common

import androidx.preference.PreferenceGroup

/**
 * The premium-only rows of a settings screen: a row marked in its XML with the extra
 * `premium` = true is locked (disabled) until premium is detected.
 */
object PreferenceScreenHelper {

    @JvmStatic
    fun updatePreferences(locked: Boolean, group: PreferenceGroup) {
        for (i in 0 until group.preferenceCount) {
            val preference = group.getPreference(i)
            // Rows without the extra read false and are never touched by this method.
            if (preference.extras.getBoolean("premium")) preference.isEnabled = !locked
            if (preference is PreferenceGroup) updatePreferences(locked, preference)
        }
    }
}
