/*
 * A preference screen for the main slider settings. It keeps the running SliderManager's
 * auto-change flag in sync with the stored switch value, unlocks premium-only preferences when
 * told that premium was detected, and passes window insets to its list. The change listener is
 * registered only between onResume and onPause, so edits made while the screen is not resumed are
 * not pushed to SliderManager from here.
 */
package com.evrelix.statusbar.ui.sliders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.statusbar.slider.SliderManager;
import com.evrelix.statusbar.ui.common.InsetData;
import com.evrelix.statusbar.ui.common.ViewInjectorKt;
import com.evrelix.statusbar.ui.common.InsetListener;
import com.evrelix.statusbar.ui.sliders.prefs.SliderPrefs;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.helper.BillingHelper;

public final class MainSliderFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener, SliderSettingsListener,
        BillingHelper.PremiumDetectedListener, InsetListener {

    // >>>> LIFECYCLE METHODS <<<<<

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        this.setPreferencesFromResource(R.xml.pref_main_slider, rootKey);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager prefMgr = this.getPreferenceManager();
        // Unregistering in onPause balances the registration in onResume, so a paused fragment
        // never receives change callbacks.
        prefMgr.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceManager prefMgr = this.getPreferenceManager();
        prefMgr.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    // >>>> CLASS FUNCTIONS <<<<<

    public static final boolean isAutoChangeEnabled(Context context) {
        // Reads the app's default preference file (package name plus "_preferences", private
        // mode), the same store the preference screen writes to; when the key has never been saved
        // it falls back to the boolean resource default.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        boolean def = prefs.getBoolean(context.getString(R.string.key_auto_change_main_slider), context.getResources().getBoolean(R.bool.default_auto_change_main_slider));

        return def;
    }

    // >>>> OVERRIDE FUNCTIONS <<<<<

    @Override
    public void onApplyInsets(InsetData insetData) {
        RecyclerView listView = this.getListView();
        // The insets are applied to the preference list's RecyclerView, so the last items can
        // scroll clear of the system bars.
        ViewInjectorKt.applyInsets(listView, insetData);
    }

    @Override
    public void onPremiumDetected() {
        SliderPrefs.Companion pageHelper = SliderPrefs.Companion;
        PreferenceScreen preferenceScreen = this.getPreferenceScreen();
        // Passing false unlocks the premium-gated preferences on the current screen.
        pageHelper.setPremiumLocked(false, preferenceScreen);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        Context context = this.requireContext();
        // Only the auto-change key is acted on; other keys are ignored.
        if (key.equals(getString(R.string.key_auto_change_main_slider))) {
            SliderManager sliderManager = SliderManager.instance;
            // SliderManager.instance can be null, for example when no slider service is running,
            // and then the change is only stored.
            if (sliderManager != null) {
                sliderManager.autoChangeMainSlider = isAutoChangeEnabled(context);
            }
        }
    }

    @Override
    public void resetAutoChangeSwitch() {
        SwitchPreferenceCompat autoChangePref = (SwitchPreferenceCompat)this.findPreference(this.getString(R.string.key_auto_change_main_slider));

        // setChecked saves the default value, so if the stored value changes while the fragment is
        // resumed, onSharedPreferenceChanged passes it on to SliderManager.
        autoChangePref.setChecked(this.getResources().getBoolean(R.bool.default_auto_change_main_slider));
    }

}
