/*
 * Settings screen for the battery bar that keeps a standalone preview bar and the live bar in step
 * with the stored preferences. onAttach inflates the preview and seeds it from the current
 * preference values, onCreate wires an activity-scoped SettingsViewModel and the ad manager, and
 * setPreferenceDefaults gives each preference its resource default. While the fragment is resumed
 * it listens to shared preferences; each changed key is read back through CommonUtils and pushed
 * to the preview and, when BatteryBarController.instance and its view exist, to the live bar.
 * barView is set only in onAttach, so every method that touches it needs attach to have run first.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;
import com.evrelix.preferences.AdvancedSliderPreference;
import com.evrelix.preferences.RangePreference;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.StatusApp;
import com.evrelix.statusbar.app.ui.common.preference.SingleAdPreference;
import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView;

import java.util.LinkedList;

public final class BatteryBarSettingsFragment extends BaseSettingsFragment implements PreviewSettings, SharedPreferences.OnSharedPreferenceChangeListener, PreviewLayoutCallbacks {
    /**
     * Preview bar built in onAttach and handed out by getPreviewView; it stays null until then,
     * and each reader below throws through throwUninitialized instead of skipping a null.
     */
    public BatteryBarView barView;

    @Override
    public final void adjustLayoutParams(ViewGroup.LayoutParams layoutParams, Context context) {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the preview spans the full width, while
        // its height follows the stored bar height, the same value onAttach passes to
        // setBarHeight.
        layoutParams.width = -1;
        layoutParams.height = CommonUtils.getBatteryBarHeight(context);
    }

    @Override
    public final void addItemDecoration(ItemDecorator itemDecorator) {
        // Decorations from the caller go onto the settings list; the fragment itself supplies
        // none, since createItemDecorations returns an empty list.
        RecyclerViewHelper.applyDecoration(this.recyclerView, itemDecorator);
    }

    @Override
    public final LinkedList createItemDecorations() {
        return new LinkedList();
    }

    @Override
    public final void setPreferenceDefaults() {
        // Each block looks up a preference by its string key and calls getClass() so that a key
        // missing from the XML fails at once with NullPointerException. It then casts to the type
        // the XML declares, where a mismatch throws ClassCastException, and hands the preference
        // its default from resources.
        Context requireContext = requireContext();
        requireContext.getClass();
        Preference findPreference = findPreference(getString(R.string.key_battery_bar_height));
        findPreference.getClass();
        AdvancedSliderPreference.applyDefaultValue((AdvancedSliderPreference) findPreference, getResources().getInteger(R.integer.default_battery_bar_height));
        Preference findPreference2 = findPreference(getString(R.string.key_battery_bar_offset));
        findPreference2.getClass();
        AdvancedSliderPreference.applyDefaultValue((AdvancedSliderPreference) findPreference2, getResources().getInteger(R.integer.default_battery_bar_offset));
        Preference findPreference3 = findPreference(getString(R.string.key_battery_bar_alignment));
        findPreference3.getClass();
        ((ListPreference) findPreference3).P(getString(R.string.default_battery_bar_alignment));
        Preference findPreference4 = findPreference(getString(R.string.key_battery_bar_charging_animate));
        findPreference4.getClass();
        ((SwitchPreferenceCompat) findPreference4).O(getResources().getBoolean(R.bool.default_battery_bar_charging_animate));
        Preference findPreference5 = findPreference(getString(R.string.key_battery_bar_color));
        findPreference5.getClass();
        ((ColorPreferenceCompat) findPreference5).Q(requireContext.getColor(R.color.default_battery_bar_color));
        Preference findPreference6 = findPreference(getString(R.string.key_battery_bar_show_in_fullscreen));
        findPreference6.getClass();
        ((SwitchPreferenceCompat) findPreference6).O(getResources().getBoolean(R.bool.default_battery_bar_show_in_fullscreen));
        Preference findPreference7 = findPreference(getString(R.string.key_battery_bar_use_low_high_colors));
        findPreference7.getClass();
        ((SwitchPreferenceCompat) findPreference7).O(getResources().getBoolean(R.bool.default_battery_bar_use_low_high_colors));
        Preference findPreference8 = findPreference(getString(R.string.key_battery_bar_range_preference));
        findPreference8.getClass();
        RangePreference rangePreference = (RangePreference) findPreference8;
        Resources resources = requireContext.getResources();
        // The range preference takes both bounds in one call; low and high come from separate
        // integer resources and are not compared with each other here.
        rangePreference.setDefaultRange(resources.getInteger(R.integer.default_battery_bar_value_low), resources.getInteger(R.integer.default_battery_bar_value_high));
        Preference findPreference9 = findPreference(getString(R.string.key_battery_bar_color_low));
        findPreference9.getClass();
        ((ColorPreferenceCompat) findPreference9).Q(requireContext.getColor(R.color.default_battery_bar_color_low));
        Preference findPreference10 = findPreference(getString(R.string.key_battery_bar_color_high));
        findPreference10.getClass();
        ((ColorPreferenceCompat) findPreference10).Q(requireContext.getColor(R.color.default_battery_bar_color_high));
    }

    @Override
    public final View getPreviewView() {
        // Returns the view built in onAttach; before attach there is no fallback, and the call
        // ends in throwUninitialized.
        BatteryBarView batteryBarView = this.barView;
        if (batteryBarView != null) {
            return batteryBarView;
        }
        BaseHelper.throwUninitialized("batteryBarView");
        throw null;
    }

    /**
     * Left empty: updates reach the preview and the live bar instead through
     * onSharedPreferenceChanged, and only while the fragment is resumed.
     */
    @Override
    public final void onPreferenceChange(PreferenceChangeEvent preferenceChangeEvent) {
    }

    @Override
    public final void onCreatePreferences(String str) {
        // Inflates the preference hierarchy from XML under the given root key; every
        // findPreference below relies on the keys defined there.
        setPreferencesFromResource(R.xml.pref_battery_bar, str);
        Preference findPreference = findPreference("");
        findPreference.getClass();
        SingleAdPreference singleAdPreference = (SingleAdPreference) findPreference;
        // The ad preference from the XML is bound to the ad manager held by the service locator;
        // the cast throws if the locator holds another type.
        AdManager adManager = (AdManager) ServiceLocator.getInstance().adManager;
        adManager.bindAdPreference(singleAdPreference);
        // Only from API 31 on is the fullscreen switch given the Android 12 fullscreen info
        // string; on older versions that preference is left as inflated.
        if (Build.VERSION.SDK_INT >= 31) {
            Preference findPreference2 = findPreference(getString(R.string.key_battery_bar_show_in_fullscreen));
            findPreference2.getClass();
            findPreference2.J(getString(R.string.android12_fullscreen_info));
        }
    }

    @Override
    public final void onAttach(Context context) {
        // context is checked for null before super.onAttach, so a null argument fails here first.
        context.getClass();
        super.onAttach(context);
        // The battery service and the preview are set up in onAttach, before the fragment has any
        // view, so getPreviewView can return the bar from attach onward; getClass() fails fast if
        // the service is missing.
        Object systemService = requireContext().getSystemService("batterymanager");
        systemService.getClass();
        // The cast throws if the root of the inflated layout is not a BatteryBarView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.battery_bar, (ViewGroup) null);
        inflate.getClass();
        BatteryBarView batteryBarView = (BatteryBarView) inflate;
        // The BatteryBarTask, carrying the battery manager, is posted to the view's queue instead
        // of running inline.
        batteryBarView.post(new BatteryBarTask(batteryBarView, context, (BatteryManager) systemService, 0));
        // Each setter below copies one stored preference into the preview, the same reads that
        // onSharedPreferenceChanged later repeats for single keys.
        batteryBarView.setColorNormal(CommonUtils.getBatteryBarColor(context));
        batteryBarView.setColorLow(CommonUtils.getBatteryBarColorLow(context));
        batteryBarView.setColorHigh(CommonUtils.getBatteryBarColorHigh(context));
        batteryBarView.setValueLow(CommonUtils.getBatteryBarValueLow(context));
        batteryBarView.setValueHigh(CommonUtils.getBatteryBarValueHigh(context));
        batteryBarView.setUseLowHighColors(CommonUtils.isBatteryBarUseLowHighColors(context));
        batteryBarView.setBarHeight(CommonUtils.getBatteryBarHeight(context));
        batteryBarView.setBarAlignment(CommonUtils.getBatteryBarAlignment(context));
        // Assigned last, so barView only ever holds a fully configured preview.
        this.barView = batteryBarView;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusAppCompanion companion = StatusApp.companion;
        Application application = requireActivity().getApplication();
        application.getClass();
        AppContainer appContainer = CommonUtils.getAppContainer(application);
        ViewModelFactory viewModelFactory = new ViewModelFactory(appContainer, 1);
        FragmentActivity requireActivity = requireActivity();
        requireActivity.getClass();
        // The store and creation extras come from the activity, not the fragment, so the
        // SettingsViewModel is shared with the activity and with any other fragment that asks for
        // it under the same key.
        ViewModelStore viewModelStore = requireActivity.getViewModelStore();
        CreationExtras defaultViewModelCreationExtras = requireActivity.getDefaultViewModelCreationExtras();
        viewModelStore.getClass();
        defaultViewModelCreationExtras.getClass();
        ViewModelProvider viewModelProvider = new ViewModelProvider(viewModelStore, viewModelFactory, defaultViewModelCreationExtras);
        KotlinClassRef classRef = ClassRefs.of(SettingsViewModel.class);
        String qualifiedName = classRef.getQualifiedName();
        if (qualifiedName != null) {
            // The key joins ViewModelProvider's default-key prefix with the class's qualified
            // name, which matches the key a plain get by class would use. The view model's stream
            // is turned into observable data that is observed with this fragment as owner.
            ObservableData data = LiveDataBridge.toLiveData(((SettingsViewModel) viewModelProvider.get(classRef, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName))).source.stream());
            FragmentCallback callback = new FragmentCallback(2, this);
            data.observe(this, new ObserverAdapter(callback, 1));
            // Ads are attached to the hosting activity only when both the holder and its manager
            // exist; the cast requires the host to be a BaseActivity.
            AdsHolder adsHolder = AdsHolder.instance;
            if (adsHolder != null) {
                AdManager adManager = (AdManager) adsHolder.adManager;
                if (adManager != null) {
                    FragmentActivity activity = getActivity();
                    activity.getClass();
                    adManager.attachActivity((BaseActivity) activity);
                }
            }
            return;
        }
        // Reached only when the class has no qualified name, as with local and anonymous classes;
        // the view model is then never fetched.
        Errors.fail("Local and anonymous classes can not be ViewModels");
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // The preview is torn down after the base class destroys its view; a missing preview
        // throws instead of being skipped.
        super.onDestroyView();
        BatteryBarView batteryBarView = this.barView;
        if (batteryBarView != null) {
            batteryBarView.onDestroy();
        } else {
            BaseHelper.throwUninitialized("batteryBarView");
            throw null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
        // Unregistered here and registered again in onResume, so preference changes reach the bars
        // only while the fragment is resumed, and the listener is never registered twice.
        preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        BatteryBarController batteryBarController;
        sharedPreferences.getClass();
        Context requireContext = requireContext();
        requireContext.getClass();
        // Keys are compared in a fixed chain and at most one branch runs; a key that matches none
        // of them changes nothing.
        if (BaseHelper.areEqual(str, getString(R.string.key_battery_bar_enabled))) {
            BatteryBarController batteryBarController2 = BatteryBarController.instance;
            if (batteryBarController2 != null) {
                // Only the live bar reacts to the enabled flag, and the preview is left alone; the
                // value is read again from storage, with the resource default used when the key is
                // absent.
                batteryBarController2.setBarEnabled(MessageUtils.getSharedPreferences(requireContext, 0).getBoolean(requireContext.getString(R.string.key_battery_bar_enabled), requireContext.getResources().getBoolean(R.bool.default_battery_bar_enabled)));
            }
        } else if (BaseHelper.areEqual(str, getString(R.string.key_battery_bar_height))) {
            // Height goes to the preview and, when the controller and its view exist, to the live
            // bar, whose position is then recomputed with the new height rather than with the
            // view's current measured height.
            int batteryBarHeight = CommonUtils.getBatteryBarHeight(requireContext);
            BatteryBarView batteryBarView = this.barView;
            if (batteryBarView == null) {
                BaseHelper.throwUninitialized("batteryBarView");
                throw null;
            }
            batteryBarView.setBarHeight(batteryBarHeight);
            BatteryBarController batteryBarController3 = BatteryBarController.instance;
            if (batteryBarController3 != null) {
                BatteryBarView batteryBarView2 = batteryBarController3.batteryBarView;
                if (batteryBarView2 != null) {
                    batteryBarView2.setBarHeight(batteryBarHeight);
                    batteryBarController3.updateBarPosition(batteryBarHeight);
                }
            }
        } else if (BaseHelper.areEqual(str, getString(R.string.key_battery_bar_offset))) {
            // Offset affects only the live bar: the controller stores it as baseOffsetY and then
            // repositions using the view's current height. For example, an offset of 12 on a bar 4
            // px tall sets baseOffsetY to 12.0 and then calls updateBarPosition(4).
            int batteryBarOffset = CommonUtils.getBatteryBarOffset(requireContext);
            BatteryBarController batteryBarController4 = BatteryBarController.instance;
            if (batteryBarController4 != null) {
                float f = batteryBarOffset;
                View view = batteryBarController4.batteryBarView;
                if (view != null) {
                    batteryBarController4.baseOffsetY = f;
                    batteryBarController4.updateBarPosition(view.getHeight());
                }
            }
        } else if (BaseHelper.areEqual(str, getString(R.string.key_battery_bar_alignment))) {
            // Alignment, and each color, threshold and low/high toggle below, follow one pattern:
            // read through CommonUtils, set on the preview, which must exist, then set on the live
            // view only when both the controller and its view are non-null.
            BarAlignment batteryBarAlignment = CommonUtils.getBatteryBarAlignment(requireContext);
            BatteryBarView batteryBarView3 = this.barView;
            if (batteryBarView3 == null) {
                BaseHelper.throwUninitialized("batteryBarView");
                throw null;
            }
            batteryBarView3.setBarAlignment(batteryBarAlignment);
            BatteryBarController batteryBarController5 = BatteryBarController.instance;
            if (batteryBarController5 != null) {
                BatteryBarView batteryBarView4 = batteryBarController5.batteryBarView;
                if (batteryBarView4 != null) {
                    batteryBarView4.setBarAlignment(batteryBarAlignment);
                }
            }
        } else if (BaseHelper.areEqual(str, getString(R.string.key_battery_bar_color))) {
            int batteryBarColor = CommonUtils.getBatteryBarColor(requireContext);
            BatteryBarView batteryBarView5 = this.barView;
            if (batteryBarView5 == null) {
                BaseHelper.throwUninitialized("batteryBarView");
                throw null;
            }
            batteryBarView5.setColorNormal(batteryBarColor);
            BatteryBarController batteryBarController6 = BatteryBarController.instance;
            if (batteryBarController6 != null) {
                BatteryBarView batteryBarView6 = batteryBarController6.batteryBarView;
                if (batteryBarView6 != null) {
                    batteryBarView6.setColorNormal(batteryBarColor);
                }
            }
        } else if (BaseHelper.areEqual(str, getString(R.string.key_battery_bar_color_low))) {
            int batteryBarColorLow = CommonUtils.getBatteryBarColorLow(requireContext);
            BatteryBarView batteryBarView7 = this.barView;
            if (batteryBarView7 == null) {
                BaseHelper.throwUninitialized("batteryBarView");
                throw null;
            }
            batteryBarView7.setColorLow(batteryBarColorLow);
            BatteryBarController batteryBarController7 = BatteryBarController.instance;
            if (batteryBarController7 != null) {
                BatteryBarView batteryBarView8 = batteryBarController7.batteryBarView;
                if (batteryBarView8 != null) {
                    batteryBarView8.setColorLow(batteryBarColorLow);
                }
            }
        } else if (BaseHelper.areEqual(str, getString(R.string.key_battery_bar_color_high))) {
            int batteryBarColorHigh = CommonUtils.getBatteryBarColorHigh(requireContext);
            BatteryBarView batteryBarView9 = this.barView;
            if (batteryBarView9 == null) {
                BaseHelper.throwUninitialized("batteryBarView");
                throw null;
            }
            batteryBarView9.setColorHigh(batteryBarColorHigh);
            BatteryBarController batteryBarController8 = BatteryBarController.instance;
            if (batteryBarController8 != null) {
                BatteryBarView batteryBarView10 = batteryBarController8.batteryBarView;
                if (batteryBarView10 != null) {
                    batteryBarView10.setColorHigh(batteryBarColorHigh);
                }
            }
        } else if (BaseHelper.areEqual(str, getString(R.string.key_battery_bar_use_low_high_colors))) {
            boolean isBatteryBarUseLowHighColors = CommonUtils.isBatteryBarUseLowHighColors(requireContext);
            BatteryBarView batteryBarView11 = this.barView;
            if (batteryBarView11 == null) {
                BaseHelper.throwUninitialized("batteryBarView");
                throw null;
            }
            batteryBarView11.setUseLowHighColors(isBatteryBarUseLowHighColors);
            BatteryBarController batteryBarController9 = BatteryBarController.instance;
            if (batteryBarController9 != null) {
                BatteryBarView batteryBarView12 = batteryBarController9.batteryBarView;
                if (batteryBarView12 != null) {
                    batteryBarView12.setUseLowHighColors(isBatteryBarUseLowHighColors);
                }
            }
        } else if (BaseHelper.areEqual(str, getString(R.string.key_battery_bar_value_low))) {
            int batteryBarValueLow = CommonUtils.getBatteryBarValueLow(requireContext);
            BatteryBarView batteryBarView13 = this.barView;
            if (batteryBarView13 == null) {
                BaseHelper.throwUninitialized("batteryBarView");
                throw null;
            }
            batteryBarView13.setValueLow(batteryBarValueLow);
            BatteryBarController batteryBarController10 = BatteryBarController.instance;
            if (batteryBarController10 != null) {
                BatteryBarView batteryBarView14 = batteryBarController10.batteryBarView;
                if (batteryBarView14 != null) {
                    batteryBarView14.setValueLow(batteryBarValueLow);
                }
            }
        } else if (BaseHelper.areEqual(str, getString(R.string.key_battery_bar_value_high))) {
            int batteryBarValueHigh = CommonUtils.getBatteryBarValueHigh(requireContext);
            BatteryBarView batteryBarView15 = this.barView;
            if (batteryBarView15 == null) {
                BaseHelper.throwUninitialized("batteryBarView");
                throw null;
            }
            batteryBarView15.setValueHigh(batteryBarValueHigh);
            BatteryBarController batteryBarController11 = BatteryBarController.instance;
            if (batteryBarController11 != null) {
                BatteryBarView batteryBarView16 = batteryBarController11.batteryBarView;
                if (batteryBarView16 != null) {
                    batteryBarView16.setValueHigh(batteryBarValueHigh);
                }
            }
        } else if (BaseHelper.areEqual(str, getString(R.string.key_battery_bar_charging_animate))) {
            // The animation flag is read with its resource default; the preview gets state 3 with
            // the flag, while the state given to the live bar depends on whether it is charging.
            boolean animate = PreferenceValues.readBoolean(requireContext, R.bool.default_battery_bar_charging_animate, MessageUtils.getSharedPreferences(requireContext, 0), requireContext.getString(R.string.key_battery_bar_charging_animate));
            BatteryBarView batteryBarView17 = this.barView;
            if (batteryBarView17 == null) {
                BaseHelper.throwUninitialized("batteryBarView");
                throw null;
            }
            batteryBarView17.updateChargingState(3, animate);
            BatteryBarController batteryBarController12 = BatteryBarController.instance;
            if (batteryBarController12 != null) {
                // Trace: flag true with the hub reporting charging gives updateChargingState(-1,
                // true); flag true while not charging, or with no hub, gives (-1, false); flag
                // false also gives (-1, false). The live bar therefore animates only when both
                // conditions hold.
                batteryBarController12.chargingAnimate = animate;
                if (animate) {
                    ChargeStateSource chargeState = batteryBarController12.barCallbackHub;
                    if (chargeState == null || !chargeState.isCharging()) {
                        BatteryBarView batteryBarView18 = batteryBarController12.batteryBarView;
                        if (batteryBarView18 != null) {
                            batteryBarView18.updateChargingState(-1, false);
                            return;
                        }
                        return;
                    }
                    BatteryBarView batteryBarView19 = batteryBarController12.batteryBarView;
                    if (batteryBarView19 != null) {
                        batteryBarView19.updateChargingState(-1, animate);
                        return;
                    }
                    return;
                }
                BatteryBarView batteryBarView20 = batteryBarController12.batteryBarView;
                if (batteryBarView20 != null) {
                    batteryBarView20.updateChargingState(-1, false);
                }
            }
        } else if (BaseHelper.areEqual(str, getString(R.string.key_battery_bar_show_in_fullscreen)) && (batteryBarController = BatteryBarController.instance) != null) {
            // Fullscreen visibility is stored only on the controller; the preview is untouched and
            // nothing is redrawn here.
            batteryBarController.showInFullscreen = PreferenceValues.readBoolean(requireContext, R.bool.default_battery_bar_show_in_fullscreen, MessageUtils.getSharedPreferences(requireContext, 0), requireContext.getString(R.string.key_battery_bar_show_in_fullscreen));
        }
    }
}
