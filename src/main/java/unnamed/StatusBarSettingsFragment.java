/*
 * Builds the settings screen for the custom status bar and keeps two bars in step with it: a
 * preview bar that the fragment creates and owns, and the running bar reached through
 * StatusBarController.instance, which may be null. Settings reach the bars through
 * onSharedPreferenceChanged, which is registered only between onResume and onPause. Writes the
 * fragment makes itself go through setSwitchPreferenceValue or setBoldSwitchState, which detach
 * that listener so they do not loop back into it. Permission and activity results come back as
 * request codes, and each one re-reads the live state before updating switches, bars and SIM
 * icons.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.preferences.AdvancedSliderPreference;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.helper.BillingHelper;
import com.evrelix.statusbar.app.ui.common.preference.SingleAdPreference;
import com.evrelix.statusbar.extensions.BoldSwitchPreference;
import com.evrelix.statusbar.service.MyNotificationService;
import com.evrelix.statusbar.ui.common.BaseActivity;
import com.evrelix.statusbar.ui.common.InsetData;
import com.evrelix.statusbar.ui.common.PreferenceScreenHelper;
import com.evrelix.statusbar.ui.common.ViewInjectorKt;
import com.evrelix.statusbar.ui.preview.PreviewActivity;
import com.evrelix.statusbar.ui.statusbar.StatusBarsFragment;
import com.evrelix.statusbar.util.PermissionUtil;

import java.util.ArrayList;
import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Serves three callers besides the preference framework: SharedPreferences change callbacks, the
 * preview host through getPreviewView, reset and applyLayoutParams, and billing through
 * onPremiumDetected.
 */
public final class StatusBarSettingsFragment extends BasePreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, PreviewActivity.StyleInterface, BillingHelper.PremiumDetectedListener {

    /**
     * Optional hook, set from outside the class; when present it is told once the view exists, in
     * onViewCreated.
     */
    public StatusBarsFragment.OnChangeListener statusBarsListener;
    /**
     * Style row cached in onCreate so updateStyleSummary can rewrite its summary without another
     * lookup.
     */
    public Preference stylePref;
    /**
     * Preview bar built in onCreate and released in onDestroyView; saveOrder, getPreviewView and
     * the change handler all use it, so they rely on onCreate having run.
     */
    public StatusBarManager statusBarManager;

    /** Premium unlocks the premium-only rows (the view model's purchase flow under its other name). */
    @Override
    public final void onPremiumDetected() {
        PreferenceScreenHelper.updatePreferences(false, getPreferenceScreen());
    }

    // Restores every status bar setting to its default value
    @Override
    public final void reset() {
        // The setters below write through the preferences to storage, so each reset both moves the
        // control and saves the value.
        Context context = requireContext();

        MultiSelectListPreference systemIcons =
                (MultiSelectListPreference) findPreference(getString(R.string.key_status_bar_system_icons));
        String[] defaultIcons = getResources().getStringArray(R.array.status_bar_system_icons_default);
        systemIcons.setValues(new java.util.HashSet<>(java.util.Arrays.asList(defaultIcons)));

        SwitchPreferenceCompat alwaysReplace =
                (SwitchPreferenceCompat) findPreference(getString(R.string.key_status_bar_custom_always_replace));
        alwaysReplace.setChecked(getResources().getBoolean(R.bool.default_status_bar_custom_always_replace));

        SwitchPreferenceCompat dualSim =
                (SwitchPreferenceCompat) findPreference(getString(R.string.key_dual_sim_support));
        dualSim.setChecked(getResources().getBoolean(R.bool.default_dual_sim_support));

        SwitchPreferenceCompat use24h =
                (SwitchPreferenceCompat) findPreference(getString(R.string.key_use_24hr_clock));
        use24h.setChecked(getResources().getBoolean(R.bool.default_use_24hr_clock));

        AdvancedSliderPreference height =
                (AdvancedSliderPreference) findPreference(getString(R.string.key_status_bar_height));
        // The height goes back to the system default from StatusBarController.getDefaultBarHeight,
        // not to a resource value like the switches above.
        AdvancedSliderPreference.setSliderValue(height, StatusBarController.getDefaultBarHeight(context));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The style has no widget setter here, so it is written directly to storage. The handler
        // is then called by hand so that both bars and the summary update even when the listener
        // is detached, for example while paused.
        prefs.edit().putString(getString(R.string.key_status_bar_style), getString(R.string.default_status_bar_style)).apply();
        onSharedPreferenceChanged(prefs, getString(R.string.key_status_bar_style));

        // Default layout: time then notifications on the left, system icons on the right, and the
        // center and hidden places empty.
        saveOrder("status_bar_item_time,status_bar_item_notifications", "", "status_bar_item_system_icons", "");
    }

    // Stores the item ids of each place (comma separated) and applies the places
    public final void saveOrder(String leftIds, String centerIds, String rightIds, String hiddenIds) {
        // Each argument is a comma-separated id list, such as
        // "status_bar_item_time,status_bar_item_notifications". An empty string stores an empty
        // place.
        Context context = requireContext();

        SlotLists.saveSlots("status_bar_items_left",
                leftIds,
                context);

        SlotLists.saveSlots("status_bar_items_center",
                centerIds,
                context);

        SlotLists.saveSlots("status_bar_items_right",
                rightIds,
                context);

        SlotLists.saveSlots("status_bar_items_hidden",
                hiddenIds,
                context);

        // These queries must run after the apply calls above, so they return the freshly saved
        // lists.
        LinkedList left = SlotLists.leftSlots(context);
        LinkedList center = SlotLists.centerSlots(context);
        LinkedList right = SlotLists.rightSlots(context);
        LinkedList hidden = SlotLists.hiddenSlots(context);

        // The preview is updated first and always. The running bar is updated only if a controller
        // and its manager both exist.
        statusBarManager.applyIconLists(left, center, right, hidden);
        StatusBarController controller = StatusBarController.instance;
        if (controller != null) {
            StatusBarManager manager = controller.manager;
            if (manager != null) manager.applyIconLists(left, center, right, hidden);
        }
    }

    @Override
    public final View getPreviewView() {
        // Returns null if onCreate has not yet built the preview.
        StatusBarManager mgr = statusBarManager;
        if (mgr == null) return null;
        return mgr.getStatusBar();
    }

    @Override
    public final void setViewChangedListener(PreviewActivity.ViewChangedListener listener) {
    }

    @Override
    public final void onCreatePreferences(String rootKey) {
        // PreferenceFragmentCompat.onCreate calls this method, so the screen is already inflated
        // when onCreate below looks up its rows.
        setPreferencesFromResource(R.xml.pref_status_bar_custom, rootKey);

        Preference colorsPref = findPreference("colors");
        colorsPref.setOnPreferenceClickListener(new StatusBarPreferenceClickListener(this, 2));

        SingleAdPreference adPref = (SingleAdPreference) findPreference("ad");
        ((AdController) Ads.getInstance().controller).bindAd(adPref);

        // The Android 12 full-screen notice appears only on API 31 and above.
        if (Build.VERSION.SDK_INT >= 31) {
            Preference androidWarning = findPreference("android12_fullscreen_info");
            androidWarning.setVisible(true);
        }

        Context context = requireContext();
        // Below API 30 the read-phone-state row counts as satisfied. In that case it is set on and
        // hidden, so it is shown only when a grant is still missing.
        boolean hasReadPhone = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                || Build.VERSION.SDK_INT < 30;
        BoldSwitchPreference readPhonePref = (BoldSwitchPreference) findPreference(getString(R.string.key_status_bar_read_phone_state));
        setBoldSwitchState(getString(R.string.key_status_bar_read_phone_state), hasReadPhone);
        readPhonePref.setVisible(!hasReadPhone);

        Context ctx2 = requireContext();
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older devices count as
        // granted and the row stays hidden.
        boolean hasBluetoothConnect = Build.VERSION.SDK_INT < 31 ||
                ContextCompat.checkSelfPermission(ctx2, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED;
        BoldSwitchPreference bluetoothPref = (BoldSwitchPreference) findPreference(getString(R.string.key_status_bar_bluetooth_connect));
        setBoldSwitchState(getString(R.string.key_status_bar_bluetooth_connect), hasBluetoothConnect);
        bluetoothPref.setVisible(!hasBluetoothConnect);

        // Sets the AM/PM row's visibility from the current 24-hour setting.
        updateClockFormat();
    }

    // Changes the switch without notifying this listener
    public final void setBoldSwitchState(String key, boolean checked) {
        // Detaching the listener matters because setChecked persists the value. Without it the
        // read-phone or bluetooth branch of onSharedPreferenceChanged would run again and could
        // request the permission a second time.
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        prefs.unregisterOnSharedPreferenceChangeListener(this);

        BoldSwitchPreference pref = (BoldSwitchPreference) findPreference(key);
        pref.setChecked(checked);
        // notifyChanged redraws the row so the new state is visible at once.
        pref.notifyChanged();

        SharedPreferences prefs2 = getPreferenceManager().getSharedPreferences();
        prefs2.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Context context = requireContext();

        // Request codes: 1 returns from style selection, 2 from the notification-listener settings
        // screen, and 4 means colors may have changed. Any other code is ignored.
        if (requestCode != 1) {
            if (requestCode != 2) {
                if (requestCode == 4) {
                    StatusBarManager mgr = statusBarManager;
                    // Global colors are reloaded from storage and applied to the preview only.
                    mgr.setConfig(GlobalConfig.loadGlobalConfig(mgr.getContext()));
                    mgr.updateColors();
                }
                return;
            }
            // Whatever the user did in system settings, the enabled switch and the running bar
            // follow the listener's actual state.
            boolean enabled = PermissionUtil.isNotificationListenerEnabled(context);
            StatusBarController controller = StatusBarController.instance;
            if (controller != null) controller.setEnabled(enabled);
            if (enabled) checkDualSimSupport();
            setSwitchPreferenceValue(getString(R.string.key_status_bar_enabled), enabled);
            return;
        }

        // Null data, such as a cancelled picker, leaves the style unchanged and asks for no
        // review.
        if (data != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String style = data.getStringExtra("extra_selected_style");
            prefs.edit().putString(getString(R.string.key_status_bar_style), style).apply();
            onSharedPreferenceChanged(prefs, getString(R.string.key_status_bar_style));

            BaseActivity activity = (BaseActivity) getActivity();
            // The in-app review flow runs only when the remote-config flag is true. The launch
            // starts only after requestReviewFlow succeeds.
            if (FirebaseRemoteConfig.getInstance().getBoolean("show_in_app_review_status_bar")) {
                ReviewManagerFactory.create(activity).requestReviewFlow().addOnSuccessListener(info -> ReviewManagerFactory.create(activity).launchReviewFlow(activity, info));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad handler gets the hosting activity when the ad state and its handler both exist.
        AdsState adsState = AdsState.instance;
        if (adsState != null) {
            AdHandler adHandler = (AdHandler) adsState.adHandler;
            if (adHandler != null) {
                BaseActivity activity = (BaseActivity) getActivity();
                adHandler.attachActivity(activity);
            }
        }


        Context context = requireContext();
        // Zero is PackageManager.PERMISSION_GRANTED. Without READ_PHONE_STATE, dual SIM is
        // switched off in both the stored setting and the SIM updater.
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_PHONE_STATE") != 0) {
            setSwitchPreferenceValue(getString(R.string.key_dual_sim_support), false);
            SimNetworkTypeUpdater updater = SimNetworkTypeUpdater.instance;
            if (updater != null) updater.setMultiSim(false);
        }

        // The preview manager is made active at once, so it shows content before the fragment
        // resumes.
        StatusBarOptions options = new StatusBarOptions(context, false);
        StatusBarManager manager = new StatusBarManager(context, null, options);
        manager.setActive(true);
        View root = manager.getStatusBar();
        // Changing LayoutParams.height does not trigger a new layout, so requestLayout below is
        // what applies the new height.
        if (root != null) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            // The stored height (dp, by default the system bar's) becomes layout pixels once.
            if (lp != null) lp.height = StatusBarController.getBarHeight(context);
        }
        ConstraintLayout rv = manager.getStatusBar();
        if (rv != null) rv.requestLayout();
        this.statusBarManager = manager;

        Preference orderPref = findPreference(getString(R.string.key_status_bar_order));
        orderPref.setOnPreferenceClickListener(new StatusBarPreferenceClickListener(this, 0));
        AdvancedSliderPreference heightPref = (AdvancedSliderPreference) findPreference(getString(R.string.key_status_bar_height));
        // Seeds the slider only when no height is stored yet, so a saved value is never
        // overwritten.
        if (!heightPref.getSharedPreferences().contains(heightPref.getKey())) {
            SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
            // Detached while seeding, so filling in the default does not run the height branch of
            // the change handler.
            prefs.unregisterOnSharedPreferenceChangeListener(this);

            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(context);
            // Reads the default preferences under the same key, falling back to the system default
            // height.
            AdvancedSliderPreference.setSliderValue(heightPref, prefs2.getInt(context.getString(R.string.key_status_bar_height), StatusBarController.getDefaultBarHeight(context)));

            SharedPreferences prefs3 = getPreferenceManager().getSharedPreferences();
            prefs3.registerOnSharedPreferenceChangeListener(this);
        }

        Preference style = findPreference(getString(R.string.key_status_bar_style));
        style.setOnPreferenceClickListener(new StatusBarPreferenceClickListener(this, 1));
        stylePref = style;
        updateStyleSummary();

        String title = getString(R.string.status_bar_custom_info);
        String desc = getString(R.string.status_bar_custom_info_notice);
        String warning = getString(R.string.not_apps_fault);

        // Summary text is the title, a blank line, the description, a space, and the warning.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(new SpannableString(title));
        spannable.append(new SpannableString("\n\n" + desc));
        spannable.append(new SpannableString(" " + warning));

        // Both spans start where the title ends, so only the text after the title is bold and
        // tinted. For example, with a 10-character title in 60 characters of text, both cover
        // positions 10 to 60.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), title.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(requireContext().getColor(R.color.importance_notce)),
                title.length(), spannable.length(), 0);

        // A formatted summary needs a Spanned value, which is why the builder is passed whole
        // rather than as a string.
        Preference infoPref = findPreference("info");
        infoPref.setSummary(spannable);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the preview built in onCreate.
        statusBarManager.onDestroy();
        Context context = requireContext();
    }

    @Override
    public final void onPause() {
        // Pairs with onResume: from here until the next resume, preference changes do not reach
        // the bars through the listener.
        super.onPause();
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        MyNotificationService instance = MyNotificationService.instance;
        // The service's listening flag is true only while this screen is resumed.
        if (instance != null) instance.listening = false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission request codes: 3 for dual SIM, 5 for the read-phone-state row, 6 for
        // bluetooth. Other codes are ignored.
        if (requestCode != 3) {
            if (requestCode != 5) {
                if (requestCode == 6) {
                    Context context = requireContext();
                    // The grant is checked again rather than read from grantResults, so a denial
                    // and an older API level are both handled by the same test.
                    boolean granted = Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED;
                    setBoldSwitchState(getString(R.string.key_status_bar_bluetooth_connect), granted);
                    if (granted) {
                        BoldSwitchPreference pref = (BoldSwitchPreference) findPreference(getString(R.string.key_status_bar_bluetooth_connect));
                        // After a grant the row is reset, and a DelayedAction is posted three
                        // seconds later on this thread's looper.
                        if (pref != null) pref.resetState();
                        new Handler().postDelayed(new DelayedAction(pref, 0), 3000L);
                    }
                }
                return;
            }
            // The read-phone-state switch follows the real grant, whatever the user answered.
            checkReadPhoneState();
            return;
        }

        Context context = requireContext();
        boolean granted = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
        // The dual SIM switch and the SIM updater follow the grant; on denial both are turned off.
        setSwitchPreferenceValue(getString(R.string.key_dual_sim_support), granted);
        SimNetworkTypeUpdater updater = SimNetworkTypeUpdater.instance;
        if (updater != null) updater.setMultiSim(granted);
        checkReadPhoneState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        // Registered only while resumed, so changes made on other screens are not applied here
        // until they are written again.
        prefs.registerOnSharedPreferenceChangeListener(this);
        MyNotificationService instance = MyNotificationService.instance;
        if (instance != null) instance.listening = true;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // A callback can arrive after the fragment is detached; without a context, getString and
        // requireContext would throw.
        if (getContext() == null) return;
        Context context = requireContext();

        if (Intrinsics.areEqual(key, getString(R.string.key_status_bar_enabled))) {
            Context ctx2 = requireContext();
            boolean enabled = PrefUtils.readBoolean(ctx2, R.bool.default_status_bar_enabled,
                    PreferenceManager.getDefaultSharedPreferences(ctx2), ctx2.getString(R.string.key_status_bar_enabled));
            boolean serviceEnabled = PermissionUtil.isNotificationListenerEnabled(ctx2);

            // Turning on without notification-listener access turns the switch back off and opens
            // system settings. The result comes back as request code 2.
            if (enabled && !serviceEnabled) {
                setSwitchPreferenceValue(getString(R.string.key_status_bar_enabled), false);
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 2);
                return;
            }

            // Both conditions hold, so the running bar is enabled and the one-time dual SIM prompt
            // is checked.
            if (enabled && serviceEnabled) {
                StatusBarController controller = StatusBarController.instance;
                if (controller != null) controller.setEnabled(enabled);
                if (enabled) checkDualSimSupport();
            } else {
                    // Only reached when the setting is off, since on-without-access has already
                    // returned; the bar is stopped and the stored value is set to false.
                    setSwitchPreferenceValue(getString(R.string.key_status_bar_enabled), false);
                    StatusBarController controller = StatusBarController.instance;
                    if (controller != null) controller.setEnabled(false);
            }
            return;
        }

        if (Intrinsics.areEqual(key, getString(R.string.key_status_bar_style))) {
            IconStyle style = StyleUtils.currentStyle(context);
            StatusBarController controller = StatusBarController.instance;
            // The running bar gets the new style first, then its system icons are rebuilt from the
            // stored set so they match the style.
            if (controller != null && controller.manager != null) {
                controller.manager.applyStyle(style);
                controller.manager.applyStatusIcons(StatusBarManager.getSystemIcons(controller.manager.getContext()));
            }
            // The preview always gets the same style, and the style row's summary is updated to
            // the new label.
            StatusBarManager mgr = statusBarManager;
            mgr.applyStyle(style);
            mgr.applyStatusIcons(StatusBarManager.getSystemIcons(mgr.getContext()));
            updateStyleSummary();
            return;
        }

        if (Intrinsics.areEqual(key, getString(R.string.key_status_bar_system_icons))) {
            // The stored icon set is read once and applied to both bars.
            LinkedList icons = StatusBarManager.getSystemIcons(context);
            StatusBarController controller = StatusBarController.instance;
            if (controller != null && controller.manager != null) controller.manager.applyStatusIcons(icons);
            statusBarManager.applyStatusIcons(icons);
            return;
        }

        // Only the running bar has this setting; the preview is unchanged.
        if (Intrinsics.areEqual(key, getString(R.string.key_status_bar_custom_always_replace))) {
            StatusBarController controller = StatusBarController.instance;
            if (controller != null && controller.manager != null) controller.manager.setAlwaysReplace(
                    PrefUtils.readBoolean(context, R.bool.default_status_bar_custom_always_replace,
                            PreferenceManager.getDefaultSharedPreferences(context), context.getString(R.string.key_status_bar_custom_always_replace)));
            return;
        }

        if (Intrinsics.areEqual(key, getString(R.string.key_status_bar_custom_hide_in_landscape))) {
            StatusBarController controller = StatusBarController.instance;
            if (controller != null && controller.manager != null) {
                controller.manager.setHideInLandscape(PrefUtils.readBoolean(context, R.bool.default_status_bar_hide_in_landscape,
                        PreferenceManager.getDefaultSharedPreferences(context), context.getString(R.string.key_status_bar_custom_hide_in_landscape)));
                // Only the running bar honours this setting; updateAlpha fades it out or back in at once.
                controller.manager.updateAlpha();
            }
            return;
        }

        if (Intrinsics.areEqual(key, getString(R.string.key_status_bar_read_phone_state))) {
            boolean permissionGranted = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED ||
                    Build.VERSION.SDK_INT < 30;

            // Turning the row on without the permission asks for it (request code 5) and flips the
            // row back off until onRequestPermissionsResult confirms.
            if (!permissionGranted) {
                requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 5);
                setBoldSwitchState(key, false);
            } else {
                // With the permission granted, or below API 30, the SIM icons are simply
                // refreshed.
                SimNetworkTypeUpdater updater = SimNetworkTypeUpdater.instance;
                if (updater != null) updater.updateIcons();
            }
            return;
        }

        if (Intrinsics.areEqual(key, getString(R.string.key_status_bar_bluetooth_connect))) {
            boolean permissionGranted = Build.VERSION.SDK_INT < 31 ||
                    ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED;

            // Only the missing-permission case acts: it asks with code 6 and turns the row off.
            // Turning the row on with the permission already granted changes nothing else.
            if (!permissionGranted) {
                requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 6);
                setBoldSwitchState(key, false);
            }
            return;
        }

        if (Intrinsics.areEqual(key, getString(R.string.key_dual_sim_support))) {
            boolean dualSim = PrefUtils.readBoolean(context, R.bool.default_dual_sim_support,
                    PreferenceManager.getDefaultSharedPreferences(context), context.getString(R.string.key_dual_sim_support));

            // Turning dual SIM off always goes through. Turning it on needs READ_PHONE_STATE;
            // without it an explaining dialog is shown and the switch is turned back off.
            if (!dualSim || ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                SimNetworkTypeUpdater updater = SimNetworkTypeUpdater.instance;
                if (updater != null) updater.setMultiSim(dualSim);
            } else {
                showDualSimDialog();
                setSwitchPreferenceValue(key, false);
            }
            return;
        }

        if (Intrinsics.areEqual(key, getString(R.string.key_use_24hr_clock))) {
            // The 24-hour flag is read through StatusBarManager.use24HourClock, not from the changed
            // preference directly. The same value drives the AM/PM switch visibility.
            boolean use24h = StatusBarManager.getUse24HourClock(context);
            // The preview and the running bar both take the flag and redraw their clocks.
            // updateClockFormat then shows the AM/PM row only in 12-hour mode.
            StatusBarManager mgr = statusBarManager;
            mgr.setUse24Hour(use24h);
            mgr.updateClock();
            StatusBarController controller = StatusBarController.instance;
            if (controller != null && controller.manager != null) {
                controller.manager.setUse24Hour(use24h);
                controller.manager.updateClock();
            }
            updateClockFormat();
            return;
        }

        // Applied to both bars in the same way as the 24-hour branch; row visibility does not
        // change here.
        if (Intrinsics.areEqual(key, getString(R.string.key_status_bar_show_am_pm))) {
            boolean showAmPm = PrefUtils.readBoolean(context, R.bool.default_status_bar_show_am_pm,
                    PreferenceManager.getDefaultSharedPreferences(context), context.getString(R.string.key_status_bar_show_am_pm));
            StatusBarManager mgr = statusBarManager;
            mgr.setShowAmPm(showAmPm);
            mgr.updateClock();
            StatusBarController controller = StatusBarController.instance;
            if (controller != null && controller.manager != null) {
                controller.manager.setShowAmPm(showAmPm);
                controller.manager.updateClock();
            }
            return;
        }

        if (Intrinsics.areEqual(key, getString(R.string.key_status_bar_height))) {
            // Both bars take the same pixel height from StatusBarController.getBarHeight.
            int heightPx = StatusBarController.getBarHeight(context);

            View root = statusBarManager.getStatusBar();
            if (root != null) {
                ViewGroup.LayoutParams lp = root.getLayoutParams();
                if (lp != null) lp.height = heightPx;
            }

            // requestLayout is needed because the height was changed on the LayoutParams in place.
            ConstraintLayout rv2 = statusBarManager.getStatusBar();
            if (rv2 != null) rv2.requestLayout();

            // The running bar stores the new height and refreshes itself to apply it.
            StatusBarController controller = StatusBarController.instance;
            if (controller != null) {
                controller.height = heightPx;
                controller.refresh();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarsFragment.OnChangeListener presenter = statusBarsListener;
        // Runs once per view creation, so a listener set after this point is not called until the
        // view is created again.
        if (presenter != null) presenter.onChanged();
    }

    // Changes and stores the switch without notifying this listener
    public final void setSwitchPreferenceValue(String key, boolean checked) {
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        // Unlike setBoldSwitchState, the value is also written explicitly below, so the stored
        // value matches even if setChecked would not persist it.
        prefs.unregisterOnSharedPreferenceChangeListener(this);

        SwitchPreferenceCompat pref = (SwitchPreferenceCompat) findPreference(key);
        pref.setChecked(checked);

        SharedPreferences prefs2 = getPreferenceManager().getSharedPreferences();
        // Written while the listener is still detached, so this write does not trigger
        // onSharedPreferenceChanged.
        prefs2.edit().putBoolean(key, checked).apply();
        SharedPreferences prefs3 = getPreferenceManager().getSharedPreferences();
        prefs3.registerOnSharedPreferenceChangeListener(this);
    }

    public final void showDualSimDialog() {
        // Showing the dialog throws BadTokenException once the window is gone. That case is logged
        // and reported to Crashlytics so the app does not crash.
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
            builder.setTitle(R.string.dual_sim_support_dialog_title);
            builder.setMessage(R.string.dual_sim_support_dialog_desc);
            builder.setPositiveButton(android.R.string.ok, new DialogClickHandler(1, this));
            builder.setNegativeButton(android.R.string.no, null);
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e("SuperStatusBar", "", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The item order editor: a row per item, in the order of its place and within it. A tapped item goes
     * last in the place then picked for it; OK stores and applies the four places.
     */
    public final void showOrderDialog(LinkedList<IconSlot>[] places) {
        // places holds four lists in the order left, center, right, hidden, matching placeNames,
        // and the lists are changed in place as items move.
        Context context = requireContext();
        String[] placeNames = {getString(R.string.battery_bar_alignment_left), getString(R.string.battery_bar_alignment_center),
                getString(R.string.battery_bar_alignment_right), getString(R.string.status_bar_order_hidden)};
        // By IconSlot ordinal: notification icons, clock, system icons.
        int[] itemNames = {R.string.status_bar_item_notifications, R.string.status_bar_item_time, R.string.status_bar_system_icons};
        // items and rows are filled together, so row index n in the dialog is items.get(n). For
        // example, left [time, notifications] and right [system icons] give rows 0 to 2 in that
        // order.
        ArrayList<IconSlot> items = new ArrayList<>();
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < places.length; i++) {
            for (IconSlot item : places[i]) {
                items.add(item);
                // itemNames is indexed by IconSlot ordinal, so it must list its names in the
                // enum's order.
                rows.add(placeNames[i] + ": " + getString(itemNames[item.ordinal()]));
            }
        }
        // OK turns the four lists into comma-separated ids and stores them through saveOrder.
        // Cancel stores nothing, but moves already made stay in the passed lists.
        new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.status_bar_order)
                .setItems(rows.toArray(new String[0]), (dialog, row) -> new MaterialAlertDialogBuilder(context)
                        .setTitle(itemNames[items.get(row).ordinal()])
                        .setItems(placeNames, (placeDialog, place) -> {
                            // Removing the item from every place first keeps it in only one list,
                            // even if it is moved to the place it is already in.
                            for (LinkedList<IconSlot> list : places) list.remove(items.get(row));
                            // The item is added last in its new place; for example, moving time to
                            // hidden makes it the last hidden item.
                            places[place].add(items.get(row));
                            // The editor reopens with the updated lists so the rows show the new
                            // order.
                            showOrderDialog(places);
                        })
                        .show())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> saveOrder(SlotLists.ids(places[0]),
                        SlotLists.ids(places[1]), SlotLists.ids(places[2]), SlotLists.ids(places[3])))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    // Shows the dual SIM dialog once on devices that support more than one SIM
    public final void checkDualSimSupport() {
        Context context = requireContext();
        Object subSvc = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // A maximum of more than one active subscription means the device can hold several SIMs;
        // single-SIM devices never see the prompt.
        if (((SubscriptionManager) subSvc).getActiveSubscriptionInfoCountMax() > 1) {
            Context ctx2 = requireContext();
            // The flag lives in a separate private preferences file, so it survives reset and is
            // not seen by the change listener.
            SharedPreferences prefs = ctx2.getSharedPreferences("com.evrelix.statusbar.private_prefs", 0);
            if (!prefs.getBoolean("has_shown_dual_sim_dialog", false)) {
                // The flag is set before the dialog is shown, so a dialog that fails to appear is
                // not tried again.
                prefs.edit().putBoolean("has_shown_dual_sim_dialog", true).apply();
                showDualSimDialog();
            }
        }
    }

    public final void checkReadPhoneState() {
        Context context = requireContext();
        // The same grant rule as onCreatePreferences: below API 30 the permission counts as
        // present.
        boolean granted = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED ||
                Build.VERSION.SDK_INT < 30;
        setBoldSwitchState(getString(R.string.key_status_bar_read_phone_state), granted);
        // Only on a grant are the SIM icons refreshed, the row reset, and the delayed action
        // posted three seconds later.
        if (granted) {
            SimNetworkTypeUpdater updater = SimNetworkTypeUpdater.instance;
            if (updater != null) updater.updateIcons();
            BoldSwitchPreference pref = (BoldSwitchPreference) findPreference(getString(R.string.key_status_bar_read_phone_state));
            if (pref != null) pref.resetState();
            new Handler().postDelayed(new DelayedAction(pref, 1), 3000L);
        }
    }

    public final void updateClockFormat() {
        Context context = requireContext();
        SwitchPreferenceCompat pref = (SwitchPreferenceCompat) findPreference(getString(R.string.key_status_bar_show_am_pm));
        // The AM/PM row is visible only when the 12-hour clock is in use.
        pref.setVisible(!StatusBarManager.getUse24HourClock(context));
    }

    public final void updateStyleSummary() {
        Context context = requireContext();
        // The stored style id falls back to the default style resource when nothing is saved.
        String selectedStyle = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_status_bar_style), context.getString(R.string.default_status_bar_style));
        Preference pref = stylePref;
        Context ctx2 = requireContext();
        ArrayList stylePairs = StyleUtils.getStyleLabels(ctx2);
        String summary = "";
        // Each label pair keeps the style id in summary and its label in title. The first pair
        // whose id matches gives the label; with no match the summary stays empty.
        for (Object obj : stylePairs) {
            LabelPair pair = (LabelPair) obj;
            if (selectedStyle.equals(pair.summary)) {
                summary = pair.title;
                break;
            }
        }
        pref.setSummary((CharSequence) summary);
    }

    @Override
    public final LinkedList getDropDownItems() {
        // A new empty list on each call, so this screen offers no drop-down entries.
        return new LinkedList();
    }

    @Override
    public final void onApplyInsets(InsetData decorator) {
        // The list view is null before the view exists or after it is destroyed, and in that case
        // the insets are skipped.
        RecyclerView rv = getListView();
        if (rv == null) return;
        ViewInjectorKt.applyInsets(rv, decorator);
    }

    @Override
    public final void applyLayoutParams(ViewGroup.LayoutParams params, Context context) {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT; the height uses the same pixel value the bars
        // use.
        params.width = -1;
        params.height = StatusBarController.getBarHeight(context);
    }
}
