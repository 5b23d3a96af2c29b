/*
 * Shows the extras preference screen and pushes each change straight to whichever overlay
 * controllers are running. It listens to its SharedPreferences only between onResume and onPause.
 * A change to side padding or notch compatibility goes to the ticker, the battery bar or the
 * status bar manager through their static instances, each skipped when null. The companion
 * converts the stored side padding from dp to pixels for this screen and for other callers.
 */
package com.evrelix.statusbar.ui.extras

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.TypedValue
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreferenceCompat
import com.evrelix.statusbar.R
import com.evrelix.statusbar.ui.common.InsetData
import com.evrelix.statusbar.ui.common.InsetListener
import com.evrelix.statusbar.ui.common.applyInsets
import unnamed.BatteryBarController
import unnamed.StatusBarController
import unnamed.TickerController

/**
 * The extras: settings that the ticker, the battery bar and the status bar share, which no screen of
 * their own sets.
 */
class ExtrasFragment : PreferenceFragmentCompat(), InsetListener, SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_extras, rootKey)
    }

    override fun onResume() {
        super.onResume()
        // Registered only while the screen is shown, so changes made elsewhere in the meantime are
        // not handled here.
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    /** A change reaches the running overlays at once. */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        val context = requireContext()
        when (key) {
            // The keys are resource strings, so each branch compares against getString at call
            // time.
            getString(R.string.key_side_padding) -> {
                val padding = getSidePadding(context)
                // A ticker placed under the status bar keeps its offsets; only a free-standing
                // ticker takes the padding on both sides.
                TickerController.INSTANCE?.let { if (!it.underStatusBar) { it.offsetTop = padding; it.offsetBottom = padding } }
                BatteryBarController.instance?.batteryBarView?.setSidePadding(padding)
            }
            getString(R.string.key_notch_compatibility) ->
                StatusBarController.instance?.manager?.notchCompatibility =
                    preferences.getBoolean(key, resources.getBoolean(R.bool.default_notch_compatibility))
        }
    }

    override fun onApplyInsets(insetData: InsetData) {
        // Pads the preference list itself, so its last rows scroll clear of the bars.
        listView.applyInsets(insetData)
    }

    /** Puts every row back to its default; the rows store the values as if set by hand. */
    fun setDefaultPreferenceValues() {
        // The non-null assertion fails if the screen's XML lacks this key. Setting the value
        // persists it, which fires onSharedPreferenceChanged while the screen is resumed.
        findPreference<SeekBarPreference>(getString(R.string.key_side_padding))!!.value =
            resources.getInteger(R.integer.default_side_padding)
        findPreference<SwitchPreferenceCompat>(getString(R.string.key_notch_compatibility))!!.isChecked =
            resources.getBoolean(R.bool.default_notch_compatibility)
    }

    companion object {
        /** The space kept free at both sides of the ticker and the battery bar, in pixels (stored in dp). */
        @JvmStatic
        fun getSidePadding(context: Context): Int {
            val dp = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                context.getString(R.string.key_side_padding), context.resources.getInteger(R.integer.default_side_padding)
            )
            // toInt truncates: 3 dp at a density of 2.75 gives 8.25, which becomes 8 px.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
        }

        /** The ticker's side padding, in pixels, which it takes on each side. */
        @JvmStatic
        fun getTickerSize(context: Context): Int = getSidePadding(context)
    }
}
