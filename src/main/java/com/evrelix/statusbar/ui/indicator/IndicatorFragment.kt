/*
 * Runs the settings screen for the on-screen indicator and builds two sample indicator views that
 * serve as its live preview. onAttach inflates and styles the samples, and onCreate wires the
 * style entry to a picker activity whose result comes back through onActivityResult. Every setting
 * change is routed through onSharedPreferenceChanged, which pushes colors, style and visibility to
 * the running IndicatorManager and ToggleIndicatorManager instances, when they exist, and to the
 * samples. The lateinit sample views are set in onAttach, so onAttach must run before the change
 * handler, getPreviewView or onDestroy. The companion readers return each stored setting, falling
 * back to resource defaults.
 */
package com.evrelix.statusbar.ui.indicator

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat

import com.jaredrummler.android.colorpicker.ColorPreferenceCompat
import com.evrelix.dropdowntipslist.DropDownList
import com.evrelix.statusbar.R
import com.evrelix.statusbar.databinding.IndicatorsBinding
import com.evrelix.statusbar.ui.common.ActivityStarter
import com.evrelix.statusbar.app.helper.BillingHelper
import com.evrelix.statusbar.indicator.IndicatorView
import unnamed.IndicatorController as IndicatorManager
import unnamed.IndicatorOverlay as ToggleIndicatorManager
import unnamed.IndicatorStyle
import unnamed.getIndicatorStyles
import unnamed.parseIndicatorStyle
import com.evrelix.statusbar.ui.common.PreferenceScreenHelper
import com.evrelix.statusbar.ui.preview.PreviewActivity
import com.evrelix.statusbar.ui.preview.style.StylePreviewActivity
import com.evrelix.statusbar.ui.common.InsetData
import com.evrelix.statusbar.ui.common.InsetListener
import com.evrelix.statusbar.ui.common.applyInsets
import com.evrelix.statusbar.slider.SliderType

import java.util.LinkedList

class IndicatorFragment : PreferenceFragmentCompat(),
    BillingHelper.PremiumDetectedListener,
    PreviewActivity.StyleInterface,
    InsetListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * An empty list means this screen offers no drop-down tips.
     */
    override fun getDropDownItems(): LinkedList<DropDownList.Item> {
        return LinkedList()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_indicator, rootKey)
    }

    /**
     * The preview wraps its content in both directions whatever the context.
     */
    override fun applyLayoutParams(params: ViewGroup.LayoutParams, context: Context) {
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun setViewChangedListener(listener: PreviewActivity.ViewChangedListener) {

    }

    override fun onPremiumDetected() {
        PreferenceScreenHelper.updatePreferences(false, preferenceScreen)
    }

    /**
     * Restores every indicator setting to its resource default, throwing if any of the five keys
     * is missing from the screen.
     */
    override fun reset() {
        val context = requireContext()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        prefs.edit().putString(
            getString(R.string.key_indicator_style),
            getString(R.string.default_indicator_style)
        ).apply()
        // The style is written straight to storage rather than through a preference widget, and
        // the listener is only registered between onResume and onPause, so the handler is called
        // here to update the samples, the live indicator and the summary.
        onSharedPreferenceChanged(prefs, getString(R.string.key_indicator_style))

        findPreference<ColorPreferenceCompat>(getString(R.string.key_indicator_background_color))!!
            .saveValue(ContextCompat.getColor(context, R.color.default_indicator_background_color))

        findPreference<ColorPreferenceCompat>(getString(R.string.key_indicator_accent_color))!!
            .saveValue(ContextCompat.getColor(context, R.color.default_indicator_accent_color))

        findPreference<SwitchPreferenceCompat>(getString(R.string.key_show_indicator_main))!!
            .isChecked = resources.getBoolean(R.bool.default_show_indicator_main)

        findPreference<SwitchPreferenceCompat>(getString(R.string.key_show_indicator_toggle))!!
            .isChecked = resources.getBoolean(R.bool.default_show_indicator_toggle)
    }

    override fun getPreviewView(): View {
        return indicatorsView
    }

    override fun onApplyInsets(insetData: InsetData) {
        listView.applyInsets(insetData)
    }

    lateinit var indicatorsView: ViewGroup
    lateinit var indicatorMain: IndicatorView
    lateinit var indicatorToggle: IndicatorView
    lateinit var stylePref: Preference


    /**
     * Matches the stored style name against each style entry's summary field and shows that
     * entry's title; if nothing matches, the summary is blank.
     */
    fun updateStyleSummary() {
        val style = getStyleName(requireContext())
        stylePref.summary =
            getIndicatorStyles(requireContext())!!
                .firstOrNull { it.summary == style }?.title ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 1 is the request code used by the style entry's click listener in onCreate.
        if (requestCode == 1) {
            // A null Intent leaves the stored style unchanged; resultCode is not checked.
            if (data == null) return
            val context = requireContext()

            val prefs = PreferenceManager.getDefaultSharedPreferences(context)

            // If the extra is absent this is null, and putString with null removes the key, so
            // getStyleName then returns the default style.
            val selectedStyle = data.getStringExtra("extra_selected_style")

            prefs.edit().putString(getString(R.string.key_indicator_style), selectedStyle).apply()
            // onActivityResult can run before onResume registers the listener, so the handler is
            // called directly.
            onSharedPreferenceChanged(prefs, getString(R.string.key_indicator_style))
        }
    }

    /**
     * The samples are built here, before onCreate, because the lateinit fields they fill are read
     * later by the change handler and getPreviewView.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val binding = IndicatorsBinding.inflate(layoutInflater)
        indicatorsView = binding.root as ViewGroup

        (binding.indicatorMain.root as IndicatorView).apply {
            setBackgroundColor(getBackgroundColor(context))
            setAccentColor(getAccentColor(context))
            // Fixed sample values, a brightness icon at 100 of 100 with the text "100%", give the
            // preview something to show.
            setSliderIcon(
                SliderType.BRIGHTNESS,
                100,
                100
            )
            setText("100%")
            setIndicatorStyle(getIndicatorStyle(context))
        }.also { indicatorMain = it }

        (binding.indicatorSettingToggle.root as IndicatorView).apply {
            setBackgroundColor(getBackgroundColor(context))
            setAccentColor(getAccentColor(context))
            setIcon(R.drawable.ic_rotate_auto)
            // The toggle sample always keeps the circle style; the style branch of the change
            // handler updates only indicatorMain.
            setIndicatorStyle(IndicatorStyle.CIRCLE)
            setIconSize(resources.getDimension(R.dimen.toggle_indicator_icon_size).toInt())
        }.also { indicatorToggle = it }

    }

    /**
     * super.onCreate in PreferenceFragmentCompat calls onCreatePreferences, so the style
     * preference already exists when it is looked up below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        stylePref = findPreference<Preference>(
            getString(R.string.key_indicator_style)
        )!!.apply {
            onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    // Opens the style picker in its indicator mode; the choice returns to
                    // onActivityResult under request code 1.
                    ActivityStarter.startFragmentActivityForResult(this@IndicatorFragment,
                        Intent(requireActivity(), StylePreviewActivity::class.java)
                            .putExtra(
                                "extra_style",
                                StylePreviewActivity.Style.INDICATOR
                            ),
                        1
                    )
                    return true
                }
            }
        }

        updateStyleSummary()
    }

    /**
     * Both samples were created in onAttach, so they are initialized here and can be torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        indicatorMain.onDestroy()
        indicatorToggle.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Once paused, the fragment stops getting change callbacks, which is why reset and
        // onActivityResult call the handler themselves.
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Keys not matched below are ignored. Each branch reads the new value through the companion
     * readers, so it falls back to the default when the key has been removed; the instance calls
     * do nothing when no overlay is running.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String) {
        val context = requireContext()

        when (key) {
            getString(R.string.key_indicator_background_color) -> {
                val color = getBackgroundColor(context)

                IndicatorManager.instance?.indicatorView?.setBackgroundColor(color)

                indicatorMain.setBackgroundColor(color)
                indicatorToggle.setBackgroundColor(color)
            }

            getString(R.string.key_indicator_accent_color) -> {
                val color = getAccentColor(context)

                IndicatorManager.instance?.indicatorView?.setAccentColor(color)

                indicatorMain.setAccentColor(color)
                indicatorToggle.setAccentColor(color)
            }

            getString(R.string.key_show_indicator_main) -> {
                // When shown, show() is called; when hidden, the container and view references are
                // dropped instead.
                IndicatorManager.instance?.apply {
                    showMain = isMainIndicatorShown(context)
                    if (showMain) {
                        show()
                    } else {
                        container = null
                        indicatorView = null
                    }
                }
            }

            getString(R.string.key_show_indicator_toggle) -> {
                // Only the flag on the toggle overlay changes; the toggle sample is left as it is.
                ToggleIndicatorManager.instance?.showIndicator = isToggleIndicatorShown(context)
            }

            getString(R.string.key_indicator_style) -> {
                val style = getIndicatorStyle(context)

                IndicatorManager.instance?.indicatorView?.setIndicatorStyle(style)

                indicatorMain.setIndicatorStyle(style)
                updateStyleSummary()
            }
        }
    }

    companion object {

        /**
         * Parses the stored style name, or the default name when none is stored.
         */
        fun getIndicatorStyle(context: Context) =
            parseIndicatorStyle(context, getStyleName(context))

        /**
         * getString is given a non-null default, so it returns that default when the key is unset.
         */
        fun getStyleName(context: Context) =
            PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.key_indicator_style),
                context.getString(R.string.default_indicator_style)
            )!!

        /**
         * The color is stored as an int, and the color resource's value is used when nothing is
         * stored.
         */
        fun getAccentColor(context: Context) =
            PreferenceManager.getDefaultSharedPreferences(context).getInt(
                context.getString(R.string.key_indicator_accent_color),
                ContextCompat.getColor(context, R.color.default_indicator_accent_color)
            )

        fun getBackgroundColor(context: Context) =
            PreferenceManager.getDefaultSharedPreferences(context).getInt(
                context.getString(R.string.key_indicator_background_color),
                ContextCompat.getColor(context, R.color.default_indicator_background_color)
            )

        /**
         * The default comes from a boolean resource, the same one that reset writes back.
         */
        fun isMainIndicatorShown(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.key_show_indicator_main),
                context.resources.getBoolean(R.bool.default_show_indicator_main)
            )
        }

        fun isToggleIndicatorShown(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.key_show_indicator_toggle),
                context.resources.getBoolean(R.bool.default_show_indicator_toggle)
            )
        }

    }
}
