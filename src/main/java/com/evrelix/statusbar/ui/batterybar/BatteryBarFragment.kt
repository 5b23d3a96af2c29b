/*
 * Runs the battery bar's settings screen. Preferences are inflated from XML, and a standalone
 * preview BatteryBarView is built from the stored values. Every later preference change is pushed
 * to both that preview and, when a BatteryBarController instance exists, its live bar. The
 * companion getters read the default SharedPreferences and fall back to resource defaults, so
 * other code can read the same settings without this fragment. The preview is built in onAttach,
 * before any view exists. The change listener is registered in onResume and removed in onPause, so
 * edits only reach the bars while the screen is in the foreground.
 */
package com.evrelix.statusbar.ui.batterybar

import android.content.Context
import android.content.SharedPreferences
import android.os.BatteryManager
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreferenceCompat
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat
import com.evrelix.dropdowntipslist.DropDownList
import com.evrelix.preferences.RangePreference
import com.evrelix.statusbar.R
import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView
import com.evrelix.statusbar.app.helper.BillingHelper
import com.evrelix.statusbar.ui.extras.ExtrasFragment
import com.evrelix.statusbar.ui.preview.PreviewActivity
import unnamed.BatteryBarController
import com.evrelix.statusbar.ui.common.InsetListener
import com.evrelix.statusbar.ui.common.InsetData
import com.evrelix.statusbar.ui.common.applyInsets
import com.evrelix.statusbar.ui.common.PreferenceScreenHelper as ScreenHelper
import modules.common.android.utils.DimenUtils
import unnamed.BarAlignment
import java.util.LinkedList

/**
 * Acts as the preview style provider, the shared-preference change listener, the premium callback
 * and the inset receiver for one settings page. Every role works on the single batteryBarView held
 * below.
 */
class BatteryBarFragment : PreferenceFragmentCompat(), PreviewActivity.StyleInterface, SharedPreferences.OnSharedPreferenceChangeListener, BillingHelper.PremiumDetectedListener, InsetListener {

    /**
     * Loads the preference hierarchy that reset() and the listener look up by key. The
     * findPreference(...)!! calls there throw if a key is missing from this XML.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_battery_bar, rootKey)
    }

    /**
     * A one-shot task posted to the preview view. It copies the side padding configured in
     * ExtrasFragment and the current battery capacity into the preview, converting the capacity to
     * a Float progress value. It does not repost itself, so the preview's progress is not
     * refreshed after it runs.
     */
    class BarUpdater(private val view: BatteryBarView, private val context: Context, private val manager: BatteryManager) : Runnable {
        override fun run() {
            view.setSidePadding(ExtrasFragment.getSidePadding(context))
            view.setBarProgress(manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toFloat())
        }
    }

    /**
     * Assigned in onAttach. Any access before that, such as getPreviewView or a listener callback,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var batteryBarView: BatteryBarView

    companion object {
        @JvmStatic
        fun getBarAlignment(context: Context): BarAlignment {
            // The stored string is compared with the three alignment key strings. Anything else,
            // including a value from an older key set, falls back to LEFT, just as a missing value
            // resolves through the default string.
            return when (PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.key_battery_bar_alignment), context.getString(R.string.default_battery_bar_alignment))!!) {
                context.getString(R.string.key_battery_bar_alignment_left) -> BarAlignment.LEFT
                context.getString(R.string.key_battery_bar_alignment_center) -> BarAlignment.CENTER
                context.getString(R.string.key_battery_bar_alignment_right) -> BarAlignment.RIGHT
                else -> BarAlignment.LEFT
            }
        }

        /**
         * Like the getters below, this reads the default SharedPreferences at call time, with no
         * caching. The fallback comes from resources, so a fresh install matches what reset()
         * writes.
         */
        @JvmStatic
        fun isChargingAnimate(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_battery_bar_charging_animate),
                context.resources.getBoolean(R.bool.default_battery_bar_charging_animate))
        }

        @JvmStatic
        fun getColorNormal(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.key_battery_bar_color),
                ContextCompat.getColor(context, R.color.default_battery_bar_color))
        }

        @JvmStatic
        fun getColorHigh(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.key_battery_bar_color_high),
                ContextCompat.getColor(context, R.color.default_battery_bar_color_high))
        }

        @JvmStatic
        fun getColorLow(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.key_battery_bar_color_low),
                ContextCompat.getColor(context, R.color.default_battery_bar_color_low))
        }

        @JvmStatic
        fun isEnabled(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.key_battery_bar_enabled), context.resources.getBoolean(R.bool.default_battery_bar_enabled))
        }

        /**
         * The stored value is in dp and is converted with the display density before rounding. For
         * example, 4 dp at density 2.75 gives 11.0 px before DimenUtils.roundToPx.
         */
        @JvmStatic
        fun getBarHeightPx(context: Context): Int {
            val heightDp = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.key_battery_bar_height), context.resources.getInteger(R.integer.default_battery_bar_height)).toFloat()
            return DimenUtils.roundToPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.resources.displayMetrics))
        }

        /**
         * The high and low thresholds are read independently of each other. The preview and the
         * live bar each receive them through separate setters.
         */
        @JvmStatic
        fun getValueHigh(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.key_battery_bar_value_high),
                context.resources.getInteger(R.integer.default_battery_bar_value_high))
        }

        @JvmStatic
        fun getValueLow(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.key_battery_bar_value_low),
                context.resources.getInteger(R.integer.default_battery_bar_value_low))
        }

        /**
         * Uses the same dp-to-px path as the height. Only the live bar uses this value, as its
         * base vertical offset.
         */
        @JvmStatic
        fun getOffsetPx(context: Context): Int {
            val offsetDp = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.key_battery_bar_offset), context.resources.getInteger(R.integer.default_battery_bar_offset)).toFloat()
            return DimenUtils.roundToPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetDp, context.resources.displayMetrics))
        }

        @JvmStatic
        fun isUseLowHighColors(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_battery_bar_use_low_high_colors),
                context.resources.getBoolean(R.bool.default_battery_bar_use_low_high_colors))
        }

        @JvmStatic
        fun isShowInFullscreen(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_battery_bar_show_in_fullscreen),
                context.resources.getBoolean(R.bool.default_battery_bar_show_in_fullscreen))
        }
    }

    /**
     * Sizes the preview container to full width, with the height taken from the current height
     * preference in pixels.
     */
    override fun applyLayoutParams(params: ViewGroup.LayoutParams, context: Context) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = getBarHeightPx(context)
    }

    /**
     * Hands the whole preference screen to the shared helper once premium status is reported.
     */
    override fun onPremiumDetected() {
        ScreenHelper.updatePreferences(false, preferenceScreen)
    }

    /**
     * Writes the defaults through the preference objects rather than straight to
     * SharedPreferences, so the widgets show the new values. While the listener is registered, the
     * writes that the preferences persist come back through onSharedPreferenceChanged and update
     * both bars.
     */
    override fun reset() {
        val context = requireContext()

        val heightPref = findPreference<SeekBarPreference>(getString(R.string.key_battery_bar_height))!!
        heightPref.value = resources.getInteger(R.integer.default_battery_bar_height)

        val offsetPref = findPreference<SeekBarPreference>(getString(R.string.key_battery_bar_offset))!!
        offsetPref.value = resources.getInteger(R.integer.default_battery_bar_offset)

        val alignmentPref = findPreference<ListPreference>(getString(R.string.key_battery_bar_alignment))!!
        // This is the stored alignment string, so it must be one of the three key strings that
        // getBarAlignment matches. Otherwise the bar falls back to LEFT.
        alignmentPref.setValue(getString(R.string.default_battery_bar_alignment))

        val chargingAnimatePref = findPreference<SwitchPreferenceCompat>(getString(R.string.key_battery_bar_charging_animate))!!
        chargingAnimatePref.isChecked = this.resources.getBoolean(R.bool.default_battery_bar_charging_animate)

        val colorPref = findPreference<ColorPreferenceCompat>(getString(R.string.key_battery_bar_color))!!
        colorPref.saveValue(ContextCompat.getColor(context, R.color.default_battery_bar_color))

        findPreference<SwitchPreferenceCompat>(getString(R.string.key_battery_bar_show_in_fullscreen))!!.isChecked = this.resources.getBoolean(R.bool.default_battery_bar_show_in_fullscreen)

        findPreference<SwitchPreferenceCompat>(getString(R.string.key_battery_bar_use_low_high_colors))!!.isChecked = this.resources.getBoolean(R.bool.default_battery_bar_use_low_high_colors)

        val rangePref = findPreference<RangePreference>(getString(R.string.key_battery_bar_range_preference))!!
        // The low and high defaults are set together through the range preference, not through
        // separate value preferences.
        rangePref.setValues(context.resources.getInteger(R.integer.default_battery_bar_value_low), context.resources.getInteger(R.integer.default_battery_bar_value_high))

        val colorLowPref = findPreference<ColorPreferenceCompat>(getString(R.string.key_battery_bar_color_low))!!
        colorLowPref.saveValue(ContextCompat.getColor(context, R.color.default_battery_bar_color_low))

        val colorHighPref = findPreference<ColorPreferenceCompat>(getString(R.string.key_battery_bar_color_high))!!
        colorHighPref.saveValue(ContextCompat.getColor(context, R.color.default_battery_bar_color_high))
    }

    /**
     * Only the list is inset. The preview lives in the hosting activity.
     */
    override fun onApplyInsets(insetData: InsetData) {
        listView.applyInsets(insetData)
    }

    override fun getPreviewView(): View {
        return batteryBarView
    }

    /**
     * This page offers no drop-down tips.
     */
    override fun getDropDownItems(): LinkedList<DropDownList.Item> {
        return LinkedList()
    }

    /**
     * The preview is only changed directly by onSharedPreferenceChanged, so no change listener is
     * kept.
     */
    override fun setViewChangedListener(viewChangedListener: PreviewActivity.ViewChangedListener) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Looked up once. It is captured by BarUpdater for the single capacity read.
        val batteryManager = (requireContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager)

        // The view is inflated without a parent, so the preview host must attach it through
        // getPreviewView and applyLayoutParams.
        batteryBarView = LayoutInflater.from(context).inflate(R.layout.battery_bar, null) as BatteryBarView
        // View.post on a view that is not attached queues the task until attachment. The padding
        // and progress are therefore applied later, after the synchronous setters below.
        batteryBarView.post(BarUpdater(batteryBarView, context, batteryManager))
        batteryBarView.setColorNormal(getColorNormal(context))
        batteryBarView.setColorLow(getColorLow(context))
        batteryBarView.setColorHigh(getColorHigh(context))
        batteryBarView.setValueLow(getValueLow(context))
        batteryBarView.setValueHigh(getValueHigh(context))
        batteryBarView.setUseLowHighColors(isUseLowHighColors(context))
        batteryBarView.setBarHeight(getBarHeightPx(context))
        batteryBarView.setBarAlignment(getBarAlignment(context))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The preview was created in onAttach, not in onCreateView, but it is torn down here
        // together with the fragment's views.
        batteryBarView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the listener never outlives the foreground
        // state.
        preferenceManager
            .getSharedPreferences()!!
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager
            .getSharedPreferences()!!
            .registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Each branch reads the value again through the companion getter, rather than from
     * sharedPreferences, and applies it to the preview and then to the live bar. The safe calls
     * make the live-bar half a no-op when no controller or bar view exists. Keys with no branch
     * are ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        val context = requireContext()

        when (key) {
            getString(R.string.key_battery_bar_enabled) -> BatteryBarController.instance?.setBarEnabled(isEnabled(context))

            // A height change also moves the live bar. updateBarPosition receives the new pixel
            // height, for example 11, so the position is computed from the new size rather than
            // the old one.
            getString(R.string.key_battery_bar_height) -> {
                val height = getBarHeightPx(context)
                batteryBarView.setBarHeight(height)

                BatteryBarController.instance?.let {
                    it.batteryBarView?.let { barView ->
                        barView.setBarHeight(height)
                        it.updateBarPosition(height)
                    }
                }
            }

            getString(R.string.key_battery_bar_offset) -> {
                val offset = getOffsetPx(context)
                // Inside run, batteryBarView resolves to the controller's own nullable property,
                // not to this fragment's preview. The live bar's current height is passed, or 0
                // when it has no view. The preview has no offset and is left unchanged.
                BatteryBarController.instance?.run { baseOffsetY = offset.toFloat(); updateBarPosition(batteryBarView?.height ?: 0) }
            }

            // Alignment, colors, thresholds and the low/high toggle all follow the same pattern:
            // the same value is set on the preview and, if present, on the live bar.
            getString(R.string.key_battery_bar_alignment) -> {
                val alignment = getBarAlignment(context)
                batteryBarView.setBarAlignment(alignment)
                BatteryBarController.instance?.batteryBarView?.setBarAlignment(alignment)
            }

            getString(R.string.key_battery_bar_color) -> {
                val colorNormal = getColorNormal(context)
                batteryBarView.setColorNormal(colorNormal)
                BatteryBarController.instance?.batteryBarView?.setColorNormal(colorNormal)
            }

            getString(R.string.key_battery_bar_color_low) -> {
                val colorLow = getColorLow(context)
                batteryBarView.setColorLow(colorLow)
                BatteryBarController.instance?.batteryBarView?.setColorLow(colorLow)
            }

            getString(R.string.key_battery_bar_color_high) -> {
                val colorHigh = getColorHigh(context)
                batteryBarView.setColorHigh(colorHigh)
                BatteryBarController.instance?.batteryBarView?.setColorHigh(colorHigh)
            }

            getString(R.string.key_battery_bar_use_low_high_colors) -> {
                val useLowHight = isUseLowHighColors(context)
                batteryBarView.setUseLowHighColors(useLowHight)
                BatteryBarController.instance?.batteryBarView?.setUseLowHighColors(useLowHight)
            }

            getString(R.string.key_battery_bar_value_low) -> {
                val valueLow = getValueLow(context)
                batteryBarView.setValueLow(valueLow)
                BatteryBarController.instance?.batteryBarView?.setValueLow(valueLow)
            }

            getString(R.string.key_battery_bar_value_high) -> {
                val valueHigh = getValueHigh(context)
                batteryBarView.setValueHigh(valueHigh)
                BatteryBarController.instance?.batteryBarView?.setValueHigh(valueHigh)
            }

            getString(R.string.key_battery_bar_charging_animate) -> {
                val chargingAnimate = isChargingAnimate(context)
                // The preview passes 3 as the repeat count and the live bar passes -1. Keep
                // each call's value as it is.
                batteryBarView.toggleShimmer(3, chargingAnimate)

                // The flag is stored on the controller so later charging events can use it. The
                // bar's shimmer is also set immediately to match the current state.
                BatteryBarController.instance?.let {
                    it.chargingAnimate = chargingAnimate

                    // The shimmer starts only if animation is enabled and the callback hub reports
                    // charging. A missing hub counts as not charging. For example, with animation
                    // enabled while unplugged, the shimmer is switched off.
                    if (!chargingAnimate || !(it.barCallbackHub?.charging ?: false)) {
                        it.batteryBarView?.toggleShimmer(-1, false)
                    } else {
                        it.batteryBarView?.toggleShimmer(-1, chargingAnimate)
                    }
                }
            }

            // Only the controller's flag is updated here. No bar view is touched, and the preview
            // never reflects this setting.
            getString(R.string.key_battery_bar_show_in_fullscreen) -> BatteryBarController.instance?.showInFullscreen = isShowInFullscreen(context)
        }
    }

}
