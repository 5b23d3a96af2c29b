/*
 * Presents the notification ticker settings and keeps a live preview TickerView and the running
 * ticker controller (TickerManager.INSTANCE, when one exists) in step with them. Every stored
 * change goes through onSharedPreferenceChanged, which reads the new value through the companion
 * readers, copies it to the controller and redraws or rebuilds the preview. The listener is
 * registered in onResume and removed in onPause and around programmatic writes, so code that
 * writes while it is off calls the handler itself. Overlay, heads-up and notification permissions
 * are handled by other screens, whose results come back through request codes 0 to 4.
 */
package com.evrelix.statusbar.ui.ticker

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat
import com.evrelix.dropdowntipslist.DropDownList
import com.evrelix.preferences.DecimalSeekBarPreference
import com.evrelix.statusbar.R
import com.evrelix.statusbar.app.helper.BillingHelper
import com.evrelix.statusbar.service.ui.ticker.TickerView
import com.evrelix.statusbar.ui.common.blacklist.BlacklistActivity
import com.evrelix.statusbar.ui.extras.ExtrasFragment
import com.evrelix.statusbar.ui.permissions.AdbPermissionActivity
import com.evrelix.statusbar.ui.premium.PremiumActivity
import com.evrelix.statusbar.ui.preview.PreviewActivity
import com.evrelix.statusbar.ui.preview.style.StylePreviewActivity
import com.evrelix.statusbar.ui.preview.style.recyclerview.key
import com.evrelix.statusbar.ui.preview.style.recyclerview.name
import com.evrelix.statusbar.BuildConfig
import unnamed.LabelPair

import java.util.LinkedList

import com.evrelix.statusbar.ui.permissions.isPermissionGranted
import com.evrelix.statusbar.ui.common.ActivityStarter
import com.evrelix.statusbar.ui.common.InsetData
import com.evrelix.statusbar.ui.common.InsetListener
import com.evrelix.statusbar.ui.common.applyInsets
import unnamed.StatusBarController
import android.os.Build
import unnamed.DynamicColourMode as DynamicColors
import unnamed.NotificationImportance
import unnamed.TickerController as TickerManager
import unnamed.TickerType as TickerStyle
import unnamed.TickerType
import unnamed.TickerView2 as ScrollTicker
import unnamed.TickerAdapter
import com.evrelix.statusbar.ui.common.PreferenceScreenHelper as PremiumPreferenceHelper
import com.evrelix.statusbar.ui.preview.PreviewTickerListener

class StatusBarTickerFragment : PreferenceFragmentCompat(), PreviewActivity.StyleInterface,
        SharedPreferences.OnSharedPreferenceChangeListener, BillingHelper.PremiumDetectedListener,
        InsetListener {

    /**
     * Preview view, inflated without a parent in onAttach and handed out by getPreviewView; it is
     * torn down with onDestroy before each rebuild.
     */
    private lateinit var tickerView: TickerView
    /**
     * Replaced with a freshly inflated ticker implementation on every updateTicker call, matching
     * the stored style.
     */
    private lateinit var tickerInterface: ScrollTicker
    /**
     * Assigned in onCreate; updateStylePreferenceSummary needs it set first.
     */
    private lateinit var stylePref: Preference
    /**
     * Assigned in onCreate before updateHeadsUpPreference first reads its key.
     */
    private lateinit var prefHeadsUpDisable: SwitchPreferenceCompat

    /**
     * Stays false until onPremiumDetected runs; while false, any dynamic-colour choice other than
     * the default is reverted and the premium screen is opened.
     */
    private var defaultsApplied = false

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_ticker, rootKey)
    }

    override fun applyLayoutParams(params: ViewGroup.LayoutParams, context: Context) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = StatusBarController.getBarHeight(context)
    }

    override fun setViewChangedListener(listener: PreviewActivity.ViewChangedListener) {
    }

    /**
     * Removes the listener for the write so it does not re-enter onSharedPreferenceChanged, sets
     * both the switch widget and the stored value, and then always registers the listener again,
     * even if it was off before the call.
     */
    fun setPreferenceChecked(key: String, checked: Boolean) {
        unregisterPreferenceListener()
        findPreference<SwitchPreferenceCompat>(key)!!.isChecked = checked
        preferenceManager.sharedPreferences!!.edit().putBoolean(key, checked).apply()
        registerPreferenceListener()
    }

    override fun onApplyInsets(insetData: InsetData) {
        listView.applyInsets(insetData)
    }

    /**
     * Custom background and accent colours are editable only for NONE; every dynamic mode takes
     * its colours from TickerColors, so the pickers are disabled.
     */
    fun updateColorPreferences(dynamicColors: DynamicColors) {
        val noDynamicColors = dynamicColors == DynamicColors.NONE
        findPreference<ColorPreferenceCompat>(requireContext().getString(R.string.key_ticker_background_color))!!
                .isEnabled = noDynamicColors
        findPreference<ColorPreferenceCompat>(requireContext().getString(R.string.key_ticker_accent_color))!!
                .isEnabled = noDynamicColors
    }

    @SuppressLint("RestrictedApi")
    override fun getDropDownItems(): LinkedList<DropDownList.Item> {
        val context = requireContext()
        // Stays 0 if the package lookup fails; the exception is logged and reported, and the tip
        // is still built.
        var firstInstallTime = 0L
        try {
            firstInstallTime = context.packageManager.getPackageInfo(
                    BuildConfig.APPLICATION_ID,
                    0
            ).firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        val items = LinkedList<DropDownList.Item>()

        // One tip whose action opens the notification importance preference by simulating a click
        // on it.
        items.add(
                DropDownList.Item(
                getString(R.string.tip_ticker_notif_priorities),
                getString(R.string.tip_ticker_notif_priorities_desc), getString(android.R.string.ok),
                Runnable { findPreference<Preference>(getString(R.string.key_ticker_notification_importance_level))!!.performClick() }
        ).apply { setShowConditions(firstInstallTime, 0, "tip_ticker_notif_priorities") }
        )

        return items
    }

    override fun onPremiumDetected() {
        // Clearing the dynamic-colour lock happens here, before the premium-only preferences are
        // updated.
        defaultsApplied = true

        PremiumPreferenceHelper
                .updatePreferences(false, preferenceScreen)
    }

    override fun reset() {
        val context = requireContext()
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Type and importance are written straight to storage rather than through their widgets,
        // so the handler is called for both keys to update the controller, the preview and the
        // style summary.
        preferences.edit()
                .putString(getString(R.string.key_ticker_type), getString(R.string.default_ticker_type))
                .putString(
                        getString(R.string.key_ticker_notification_importance_level),
                        getString(R.string.default_ticker_notification_importance_level)
                )
                .apply()
        onSharedPreferenceChanged(preferences, getString(R.string.key_ticker_type))
        onSharedPreferenceChanged(preferences, getString(R.string.key_ticker_notification_importance_level))

        // The remaining defaults are set through the preference widgets, which store the values
        // and notify the listener whenever it is registered.
        findPreference<ListPreference>(getString(R.string.key_ticker_dynamic_colours))!!
                .value = getString(R.string.default_ticker_dynamic_colours)
        findPreference<ColorPreferenceCompat>(getString(R.string.key_ticker_background_color))!!
                .saveValue(ContextCompat.getColor(context, R.color.default_ticker_background_color))
        findPreference<ColorPreferenceCompat>(getString(R.string.key_ticker_accent_color))!!
                .saveValue(ContextCompat.getColor(context, R.color.default_ticker_accent_color))
        findPreference<DecimalSeekBarPreference>(getString(R.string.key_ticker_speed))!!
                .setValue(TypedValue().also { context.resources.getValue(R.dimen.default_ticker_speed, it, true) }.float)
        findPreference<DecimalSeekBarPreference>(getString(R.string.key_ticker_first_line_delay))!!
                .setValue(TypedValue().also { context.resources.getValue(R.dimen.default_ticker_first_line_delay, it, true) }.float)
        findPreference<ListPreference>(getString(R.string.key_ticker_dynamic_colours))!!
                .value = getString(R.string.default_ticker_dynamic_colours)
        findPreference<SwitchPreferenceCompat>(getString(R.string.key_ticker_tap_to_open))!!
                .isChecked = resources.getBoolean(R.bool.default_ticker_tap_to_open)
        findPreference<SwitchPreferenceCompat>(getString(R.string.key_ticker_show_in_fullscreen))!!
                .isChecked = resources.getBoolean(R.bool.default_ticker_show_in_fullscreen)
        findPreference<ListPreference>(getString(R.string.key_ticker_max_lines))!!
                .value = getString(R.string.default_ticker_max_lines)
        findPreference<MultiSelectListPreference>(getString(R.string.key_ticker_category_blacklist))!!
                .values = resources.getStringArray(R.array.ticker_category_blacklist_defaults).toSet()

        // The preview is torn down at once and rebuilt on the view's message queue, after the
        // handlers triggered by the writes above have run.
        tickerView.onDestroy()
        tickerView.post { updateTicker() }
    }

    override fun getPreviewView(): View {
        return tickerView
    }

    fun createAdbPermissionIntent(): Intent {
        return Intent(requireContext(), AdbPermissionActivity::class.java)
                .putExtra(
                    "extra_permission_specific_info",
                    getString(R.string.adb_permission_heads_up_may_not_work)
                )
    }

    /**
     * Adds this fragment as a listener on the fragment's own preference store; onResume and
     * setPreferenceChecked call this, and unregisterPreferenceListener undoes it.
     */
    fun registerPreferenceListener() {
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    fun updateTicker() {
        // Returns quietly when the fragment is not attached, since a context is needed for every
        // value read below.
        val context = context ?: return

        val style = getTickerStyle(context)

        // Text size is fixed at 14, while speed and first-line delay come from preferences, so
        // changes to those two keys require this rebuild.
        tickerInterface = TickerType.inflateTickerView(style, context).apply {
            setTextSize(14f)
            setTextSpeedMult(getTextSpeed(context))
            setTextFirstLineDelay(getFirstLineDelay(context))
        }

        val colors = TickerColors(context)
        // The style whose ordinal is 4 shows the app name; every other style shows the example
        // ticker text.
        val demoText = getString(
                when(style.ordinal) {
                    4 -> R.string.app_name
                    else -> R.string.example_ticker_text
                }
        )
        val tickerPadding = ExtrasFragment.getSidePadding(context)

        val listener = PreviewTickerListener(
                tickerView, this, colors, tickerPadding, demoText
        )

        tickerView.setTickerListener(listener)
        tickerView.setTickerInterface(tickerInterface)
        tickerView.setAdapter(colors)
        tickerView.setDimensions(tickerPadding, tickerPadding)
        // The listener, implementation, colour adapter and padding must all be set before start
        // begins the demo.
        tickerView.start(demoText, -1)
    }

    fun unregisterPreferenceListener() {
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Reads the global heads_up_notifications_enabled setting. A missing value or a failed read
     * counts as "1", so the switch is checked only when a value other than "1" is stored; for
     * example "0" gives checked and "1" gives unchecked.
     */
    fun updateHeadsUpPreference() {
        val key = prefHeadsUpDisable.key
        val context = requireContext()
        val disabled = try {
            Settings.Global.getString(
                    context.contentResolver,
                    "heads_up_notifications_enabled"
            ) ?: "1"
        } catch (e: Exception) {
            e.printStackTrace()
            "1"
        } != "1"

        // Uses setPreferenceChecked so that syncing the switch with the system value does not run
        // the heads-up handler, which would write the setting back.
        setPreferenceChecked(key, disabled)
    }

    fun updateStylePreferenceSummary() {
        // The summary is the name of the first ticker type whose key equals the stored type; with
        // no match it is empty.
        val type = getTickerType(requireContext())
        stylePref.summary = ((TickerType.buildTickerTypes(requireContext()) as ArrayList<LabelPair>)
                .firstOrNull { it.key == type }?.name ?: "")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 4 is the POST_NOTIFICATIONS request made by the test-notification preference; the
        // notification is posted only when the first result is a grant.
        if (requestCode == 4 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            showTestNotification()
        }
    }

    /**
     * Posts a short-lived test notification on the "testing" channel, created first with that id, so
     * that the live ticker has something to show.
     */
    private fun showTestNotification() {
        val context = requireContext()
        val manager = context.getSystemService(NotificationManager::class.java)
        // Cancelling the same tag and id first makes repeated taps replace the earlier test
        // notification instead of stacking.
        manager.cancel("test_notification", 0)
        // Channels exist only from API 26; the builder's channel id is not used by older versions.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel("testing", getString(R.string.test_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH)
            channel.description = getString(R.string.test_notification_channel_desc)
            manager.createNotificationChannel(channel)
        }
        // Tapping the notification opens this app's launch activity; the PendingIntent is
        // immutable.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, "testing")
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(getString(R.string.ticker_test_notification))
                .setContentText(getString(R.string.example_ticker_text))
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setTimeoutAfter(3000L)
                .build()
        manager.notify("test_notification", 0, notification)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val context = requireContext()

        // Results usually arrive before onResume, while the listener removed in onPause is still
        // off, so branches that write preferences call onSharedPreferenceChanged themselves.
        when (requestCode) {
            0 -> { // blacklist
                // A cancelled blacklist screen or a missing array leaves the stored blacklist
                // unchanged.
                if (resultCode != Activity.RESULT_OK) return
                val newBlacklist = data?.getStringArrayExtra(
                        "extra_list_data_item"
                ) ?: return
                val key = context.getString(R.string.key_ticker_blacklist)
                val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                preferences.edit()
                        .putStringSet(key, newBlacklist.toSet())
                        .apply()
                onSharedPreferenceChanged(
                        preferences,
                        key
                )
                tickerView.onDestroy()
            }

            1 -> { // overlay permission
                // The enabled switch and the controller's listener flag are set from the actual
                // overlay permission, whether or not the user granted it.
                val hasOverlayPermission = Settings.canDrawOverlays(context)
                TickerManager.INSTANCE?.notificationListenerEnabled = hasOverlayPermission
                setPreferenceChecked(getString(R.string.key_ticker_enabled), hasOverlayPermission)
            }

            2 -> { // style selection
                // Without result data the stored style is kept; a null style extra removes the
                // key, so getTickerType then falls back to the default type.
                data ?: return
                val context = requireContext()
                val preferences = PreferenceManager.getDefaultSharedPreferences(context)

                preferences.edit()
                        .putString(
                                getString(R.string.key_ticker_type),
                                data.getStringExtra("extra_selected_style")
                                )
                        .apply()
                onSharedPreferenceChanged(
                        preferences,
                        getString(R.string.key_ticker_type)
                )
            }

            3 -> { // heads-up
                // The result code is not checked. The write is attempted and then the switch is
                // synced from the setting's actual value, so a failed write just leaves it
                // unchecked.
                try {
                    Settings.Global.putString(
                            requireContext().contentResolver,
                            "heads_up_notifications_enabled",
                            0.toString()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                updateHeadsUpPreference()
                TickerManager.INSTANCE?.renewNotificationSettings()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with no parent, because the preview activity places the view itself and sizes
        // it through applyLayoutParams.
        tickerView = layoutInflater.inflate(R.layout.ticker_base, null) as TickerView
        tickerView.icon.setImageResource(R.drawable.app_icon)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs onCreatePreferences, so the preferences looked up below exist only
        // after this call.
        super.onCreate(savedInstanceState)

        val context = requireContext()

        // A click opens the ticker style picker; the chosen style returns as request code 2.
        findPreference<Preference>(getString(R.string.key_ticker_type))!!.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ActivityStarter.startFragmentActivityForResult(
                        this@StatusBarTickerFragment,
                        Intent(requireContext(), StylePreviewActivity::class.java).putExtra("extra_style", StylePreviewActivity.Style.TICKER),
                        2
                )
                true
            }
        }.also { stylePref = it }

        updateStylePreferenceSummary()

        findPreference<Preference>(getString(R.string.key_test_notification))!!.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Rebuilds the preview before the notification is posted, so the demo restarts
                // with the current settings.
                tickerView.onDestroy(); updateTicker()
                // From API 33 on the notification needs POST_NOTIFICATIONS; the answer comes back with code 4.
                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(requireContext(),
                                android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 4)
                } else {
                    showTestNotification()
                }
                true
            }
        }

        findPreference<Preference>(getString(R.string.key_ticker_blacklist))!!.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // The current blacklist is passed in and the edited list returns as request code
                // 0.
                val startIntent = Intent(
                        context,
                        BlacklistActivity::class.java
                ).putExtra("extra_blacklist_array", getBlacklist(context))
                ActivityStarter.startFragmentActivityForResult(this@StatusBarTickerFragment, startIntent, 0)
                true
            }
        }

        findPreference<Preference>(getString(R.string.key_ticker_notification_importance_level))!!.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Returning false lets the preference's own click handling continue, so the
                // importance list dialog still opens.
                false
            }
        }

        // The colour pickers' enabled state is set from the stored dynamic-colour mode when the
        // screen is created.
        updateColorPreferences(getDynamicColors(context))

        findPreference<SwitchPreferenceCompat>(getString(R.string.key_heads_up_disable))!!
                .apply {
                    // The summary is the description and the warning joined by a newline.
                    setSummary(
                            listOf(
                                        getString(R.string.heads_up_disable_desc),
                                        getString(R.string.heads_up_disable_warning)
                            ).joinToString("\n")
                    )
                }
                .also { prefHeadsUpDisable = it }
        // Shows the system's current heads-up state rather than the last stored switch value.
        updateHeadsUpPreference()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tickerView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        unregisterPreferenceListener()
        // Stops the preview animation while the fragment is paused; onResume rebuilds it.
        tickerView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        registerPreferenceListener()
        // Posted so that layout has run first; a width of zero means the preview is not laid out,
        // and the ticker is then not started.
        tickerView.post {
            if (tickerView.width == 0) return@post
            updateTicker()
        }
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String) {
        val context = requireContext()

        when (key) {
            getString(R.string.key_ticker_enabled) -> {
                // Three cases: enabled without overlay permission turns the switch back off and
                // opens the system overlay settings, returning as code 1; enabled with permission
                // turns the controller's listener on; anything else keeps the switch off and turns
                // the listener off.
                val isEnabled = isEnabled(requireContext())
                val hasOverlayPermission = Settings.canDrawOverlays(requireContext())

                if (isEnabled && !hasOverlayPermission) {
                    setPreferenceChecked(getString(R.string.key_ticker_enabled), false)
                    startActivityForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, android.net.Uri.parse("package:" + BuildConfig.APPLICATION_ID)), 1)
                } else if (isEnabled && hasOverlayPermission) {
                    TickerManager.INSTANCE?.notificationListenerEnabled = isEnabled
                } else {
                    // This runs when the switch is turned off: the running ticker is turned off too.
                        setPreferenceChecked(getString(R.string.key_ticker_enabled), false)
                        TickerManager.INSTANCE?.notificationListenerEnabled = false
                }
            }
            getString(R.string.key_ticker_type) -> {
                val style = getTickerStyle(context)
                // Updates the running controller, the preview's style, the rebuilt preview and the
                // summary, in that order.
                TickerManager.INSTANCE?.tickerType = getTickerStyle(context)
                tickerView.setTickerStyle(style); tickerView.onDestroy(); updateTicker()
                updateStylePreferenceSummary()
            }
            getString(R.string.key_ticker_dynamic_colours) -> {
                val newDynamicColors = getDynamicColors(context)
                val defaultValue = resources.getString(R.string.default_ticker_dynamic_colours)
                // The default is parsed in the same way as the stored value, so an unknown default
                // string compares as NONE.
                val defaultDynamicColors = parseDynamicColors(context, defaultValue)

                // Premium lock on dynamic colours: without premium a dynamic choice is undone
                if (!defaultsApplied && (newDynamicColors != defaultDynamicColors)) {
                    val dynamicColorsKey = getString(R.string.key_ticker_dynamic_colours)
                    // The revert is written with the listener off, so it does not run this branch
                    // again.
                    unregisterPreferenceListener()
                    findPreference<ListPreference>(dynamicColorsKey)!!.value = defaultValue
                    preferenceManager.sharedPreferences!!.edit().putString(dynamicColorsKey, defaultValue).apply()
                    registerPreferenceListener()

                    ActivityStarter.startActivityForResultWithSlide(
                            requireActivity(),
                            Intent(requireContext(), PremiumActivity::class.java),
                            4321,
                            1
                    )
                } else {
                    // The controller's own ticker view and this preview are both recoloured;
                    // TickerColors reads the mode on each call, so no rebuild is needed.
                    TickerManager.INSTANCE?.apply {
                        dynamicColours = newDynamicColors
                        this.tickerView?.updateColors()
                    }
                    tickerView.updateColors()
                    updateColorPreferences(newDynamicColors)
                }
            }
            getString(R.string.key_ticker_background_color) -> {
                TickerManager.INSTANCE?.apply {
                    backgroundColor = getBackgroundColor(context)
                    this.tickerView?.updateColors()
                }
                tickerView.updateColors()
            }
            getString(R.string.key_ticker_accent_color) -> {
                TickerManager.INSTANCE?.apply {
                    accentColor = getAccentColor(context)
                    this.tickerView?.updateColors()
                }
                tickerView.updateColors()
            }
            getString(R.string.key_ticker_blacklist) -> {
                TickerManager.INSTANCE?.apply {
                    blacklist = getBlacklist(context)
                    renewNotificationSettings()
                    // After renewing settings, queued notifications from blacklisted packages are
                    // dropped; the trailing return only ends the handler when no controller
                    // exists.
                    notifications = LinkedList(notifications.filter { !blacklist.contains(it.packageName) })
                } ?: return
            }
            getString(R.string.key_ticker_speed) -> {
                val speedMult = getTextSpeed(context)
                // Speed is read only in updateTicker, so the preview is rebuilt before the new
                // value is pushed to the controller.
                tickerView.onDestroy()
                updateTicker()
                TickerManager.INSTANCE?.speed = speedMult
            }
            getString(R.string.key_ticker_first_line_delay) -> {
                val delay = getFirstLineDelay(context)
                tickerView.onDestroy()
                updateTicker()
                TickerManager.INSTANCE?.firstLineDelay = delay
            }
            getString(R.string.key_ticker_notification_importance_level) -> {
                TickerManager.INSTANCE?.apply {
                    notificationImportance = getNotificationImportance(context)
                } ?: return
            }
            getString(R.string.key_ticker_tap_to_open) -> {
                TickerManager.INSTANCE?.tapToOpen = isTapToOpen(context)
            }
            getString(R.string.key_ticker_show_in_fullscreen) -> {
                TickerManager.INSTANCE?.showInFullscreen = isShowInFullscreen(context)
            }
            getString(R.string.key_heads_up_disable) -> {
                // The switch value is read from storage, with the resource default used when it is
                // unset.
                val disable = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        context.getString(R.string.key_heads_up_disable),
                        context.resources.getBoolean(R.bool.default_heads_up_disable)
                )

                val hasWriteSettingsPermission = isPermissionGranted(context)

                // Puts the switch back to the given value without running this handler again, then
                // opens the ADB permission screen, returning as code 3.
                fun failWithDisableHeadsUp(checked: Boolean) {
                    val key = prefHeadsUpDisable.key
                    setPreferenceChecked(key, checked)
                    ActivityStarter.startFragmentActivityForResult(this, createAdbPermissionIntent(), 3)
                }

                // Four cases: disable with permission writes "0"; disable without permission
                // reverts the switch to unchecked; enable with permission writes "1"; enable
                // without permission reverts the switch to checked. A failed write is only logged.
                if (disable && hasWriteSettingsPermission) {
                    try {
                        Settings.Global.putString(
                                context.contentResolver,
                                "heads_up_notifications_enabled",
                                0.toString()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (disable) {
                    failWithDisableHeadsUp(false)
                } else if (hasWriteSettingsPermission) {
                    try {
                        Settings.Global.putString(
                                context.contentResolver,
                                "heads_up_notifications_enabled",
                                1.toString()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    failWithDisableHeadsUp(true)
                }
                // The controller renews its notification settings in each of the four cases.
                TickerManager.INSTANCE?.renewNotificationSettings()
            }
            getString(R.string.key_ticker_position_under_status_bar) -> {
                TickerManager.INSTANCE?.apply {
                    underStatusBar = preferences.getBoolean(key, resources.getBoolean(R.bool.default_ticker_under_status_bar))
                    // Below the status bar the vertical offsets are 0; otherwise both top and
                    // bottom use the side padding, and refreshLayout applies them.
                    offsetTop = if (underStatusBar) 0 else ExtrasFragment.getSidePadding(context)
                    offsetBottom = offsetTop
                    refreshLayout()
                }
            }
            getString(R.string.key_ticker_max_lines) -> {
                val newMaxLines = getMaxLines(context)
                TickerManager.INSTANCE?.maxLines = newMaxLines
            }
            getString(R.string.key_ticker_category_blacklist) -> {
                TickerManager.INSTANCE?.apply {
                    categoryBlacklist = HashSet(getCategoryBlacklist(context))
                    renewNotificationSettings()
                    // Queued notifications whose category is blacklisted are removed; only the
                    // categories getCategoryBlacklist can map take part.
                    notifications = LinkedList(notifications.filter {
                        !categoryBlacklist.contains(it.statusBarNotification.notification.category)
                    })
                } ?: return
            }
        }
    }

    /**
     * Colour adapter for previews that reads the dynamic-colour mode and the custom colours on
     * every call, so preference changes show without rebuilding the ticker; the bundle argument is
     * ignored.
     */
    class TickerColors(private val context: Context): TickerAdapter {

        /**
         * The app's primary colours are read once, when the adapter is built.
         */
        private val primaryDarkColor = ContextCompat.getColor(context, R.color.colorPrimaryDark)
        private val primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)

        /**
         * NONE uses the stored custom colour; the plain modes use the dark primary colour, and the
         * brighter modes the normal primary colour.
         */
        override fun getBackgroundColor(bundle: Bundle?): Int = when (StatusBarTickerFragment.getDynamicColors(context)) {
            DynamicColors.NONE -> StatusBarTickerFragment.getBackgroundColor(context)
            DynamicColors.CURRENT_APP, DynamicColors.NOTIFYING_APP -> primaryDarkColor
            DynamicColors.CURRENT_APP_BRIGHTER, DynamicColors.NOTIFYING_APP_BRIGHTER -> primaryColor
        }

        /**
         * NONE uses the stored accent. Dynamic modes choose between two fixed colours by the
         * luminance of the matching background: above 0.4 gives the first value, 0.4 or below the
         * second.
         */
        override fun getAccentColor(bundle: Bundle?): Int = when (StatusBarTickerFragment.getDynamicColors(context)) {
            DynamicColors.NONE -> StatusBarTickerFragment.getAccentColor(context)
            DynamicColors.CURRENT_APP, DynamicColors.NOTIFYING_APP -> {
                if (ColorUtils.calculateLuminance(primaryDarkColor) > 0.4) -0x1000000 else -0x1
            }
            DynamicColors.CURRENT_APP_BRIGHTER, DynamicColors.NOTIFYING_APP_BRIGHTER -> {
                if (ColorUtils.calculateLuminance(primaryColor) > 0.4) -0x1000000 else -0x1
            }
        }
    }

    companion object {

        /**
         * Each reader below uses the default SharedPreferences and falls back to a resource
         * default when the key is unset.
         */
        fun isEnabled(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(
                            context.getString(R.string.key_ticker_enabled),
                            context.resources.getBoolean(R.bool.default_ticker_enabled)
                    )
        }

        /**
         * The stored type key, or the default type string; it is never null, because a non-null
         * default is supplied.
         */
        fun getTickerType(context: Context): String {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(
                            context.getString(R.string.key_ticker_type),
                            context.getString(R.string.default_ticker_type)
                    )!!
        }

        fun getDynamicColors(context: Context): DynamicColors {
            val defaultDynamicColors = context.getString(
                    R.string.default_ticker_dynamic_colours
            )

            val value = PreferenceManager.getDefaultSharedPreferences(context).getString(
                    context.getString(R.string.key_ticker_dynamic_colours), defaultDynamicColors
            )!!

            return parseDynamicColors(context, value)
        }

        /**
         * Maps a stored option string to a mode; any string that matches no option key, including
         * an outdated one, becomes NONE.
         */
        fun parseDynamicColors(context: Context, value: String): DynamicColors {
            return when(value) {
                context.getString(R.string.key_ticker_dynamic_colours_none) -> DynamicColors.NONE
                context.getString(R.string.key_ticker_dynamic_colours_match_current_app) -> {
                    DynamicColors.CURRENT_APP
                }
                context.getString(R.string.key_ticker_dynamic_colours_match_notifying_app) -> {
                    DynamicColors.NOTIFYING_APP
                }
                context.getString(R.string.key_ticker_dynamic_colours_match_current_app_brighter) -> {
                    DynamicColors.CURRENT_APP_BRIGHTER
                }
                context.getString(R.string.key_ticker_dynamic_colours_match_notifying_app_brighter) -> {
                    DynamicColors.NOTIFYING_APP_BRIGHTER
                }
                else -> {
                    DynamicColors.NONE
                }
            }
        }

        /**
         * Converts the stored type key into a style value through TickerType.tickerTypeForKey.
         */
        fun getTickerStyle(context: Context): TickerStyle {
            return TickerType.tickerTypeForKey(context, getTickerType(context))
        }

        fun getBackgroundColor(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    context.getString(R.string.key_ticker_background_color),
                    ContextCompat.getColor(context, R.color.default_ticker_background_color)
            )
        }

        fun getAccentColor(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    context.getString(R.string.key_ticker_accent_color),
                    ContextCompat.getColor(context, R.color.default_ticker_accent_color)
            )
        }

        /**
         * Returns an empty array when no blacklist has been stored.
         */
        fun getBlacklist(context: Context): Array<String> {
            return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(
                    context.getString(R.string.key_ticker_blacklist),
                    setOf()
            )!!.toTypedArray()
        }

        /**
         * Any unrecognised stored level maps to HIGH, the same as the high key.
         */
        fun getNotificationImportance(context: Context): NotificationImportance {
            val importanceLevel = getImportanceLevel(context)

            return when(importanceLevel) {
                context.getString(R.string.key_ticker_notification_importance_min) -> NotificationImportance.MIN
                context.getString(R.string.key_ticker_notification_importance_low) -> NotificationImportance.LOW
                context.getString(R.string.key_ticker_notification_importance_normal) -> NotificationImportance.DEFAULT
                context.getString(R.string.key_ticker_notification_importance_high) -> NotificationImportance.HIGH
                context.getString(R.string.key_ticker_notification_importance_max) -> NotificationImportance.MAX
                else -> NotificationImportance.HIGH
            }
        }

        /**
         * Stored entries become Notification categories; only the alarm and call keys map, and
         * every other entry is dropped, so the result can be smaller than the stored set.
         */
        fun getCategoryBlacklist(context: Context): Set<String> {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getStringSet(
                            context.getString(R.string.key_ticker_category_blacklist),
                            context.resources.getStringArray(
                                    R.array.ticker_category_blacklist_defaults
                            ).toSet()
                    )!!.mapNotNull {
                        when(it) {
                            context.getString(R.string.key_notification_category_alarm) -> {
                                Notification.CATEGORY_ALARM
                            }
                            context.getString(R.string.key_notification_category_call) -> {
                                Notification.CATEGORY_CALL
                            }
                            else -> null
                        }
                    }.toSet()
        }

        fun getImportanceLevel(context: Context): String {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    context.getString(R.string.key_ticker_notification_importance_level),
                    context.getString(R.string.default_ticker_notification_importance_level)
            )!!
        }

        fun isTapToOpen(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    context.getString(R.string.key_ticker_tap_to_open),
                    context.resources.getBoolean(R.bool.default_ticker_tap_to_open)
            )
        }

        fun isShowInFullscreen(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    context.getString(R.string.key_ticker_show_in_fullscreen),
                    context.resources.getBoolean(R.bool.default_ticker_show_in_fullscreen)
            )
        }

        /**
         * The list stores its value as a string, which must parse as an Int, or toInt throws.
         */
        fun getMaxLines(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    context.getString(R.string.key_ticker_max_lines),
                    context.getString(R.string.default_ticker_max_lines)
            )!!.toInt()
        }

        /**
         * Returns the default divided by the stored value, so a larger stored value gives a
         * smaller multiplier. For example, a default of 1.5 with a stored 3.0 gives 0.5, and an
         * unset key gives exactly 1.
         */
        fun getTextSpeed(context: Context): Float {
            // The dimen resource is read as a raw float through TypedValue, and resolving
            // references is allowed.
            val defaultValue = TypedValue().also {
                context.resources.getValue(R.dimen.default_ticker_speed, it, true)
            }.float

            val speedMulti = PreferenceManager.getDefaultSharedPreferences(context).getFloat(
                context.getString(R.string.key_ticker_speed),
                defaultValue
            )

            return defaultValue / speedMulti
        }

        /**
         * Unlike speed, the stored delay is returned as it is, with the resource float as the
         * default.
         */
        fun getFirstLineDelay(context: Context): Float {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val key = context.getString(R.string.key_ticker_first_line_delay)
            return preferences.getFloat(
                key,
                TypedValue().also {
                    context.resources.getValue(R.dimen.default_ticker_first_line_delay, it, true)
                }.float
            )
        }
    }
}
