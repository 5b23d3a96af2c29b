/*
 * Settings screen for indicators that keeps two preview IndicatorViews in step with stored
 * preferences. onAttach inflates and configures the previews, and onCreate wires the view model,
 * ads and the style preference. onSharedPreferenceChanged pushes each changed color, visibility or
 * style to the previews, and to the running IndicatorController or IndicatorOverlay when they
 * exist. onAttach must set the preview fields and onCreate must set stylePref before any handler
 * runs, since reading an unset field throws. resetToDefaults and onActivityResult write
 * preferences directly and then call the change handler themselves.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.StatusApp;
import com.evrelix.statusbar.app.ui.common.preference.SingleAdPreference;
import com.evrelix.statusbar.indicator.IndicatorView;

import java.util.Iterator;
import java.util.LinkedList;

public final class IndicatorSettingsFragment extends BaseSettingsFragment implements TickerPreviewHost, SharedPreferences.OnSharedPreferenceChangeListener, SettingsCallbacks {
    /**
     * Previews built in onAttach; every later reader throws through BaseHelper.throwUninitialized
     * while they are null.
     */
    public IndicatorView indicatorMain;
    public IndicatorView indicatorToggle;
    public Preference stylePref;
    /**
     * The inflated root LinearLayout, returned by getPreviewView.
     */
    public LinearLayout indicatorsView;

    @Override
    public final void adjustPreviewLayoutParams(ViewGroup.LayoutParams layoutParams, Context context) {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the preview keeps its own measured size on
        // both axes.
        layoutParams.width = -2;
        layoutParams.height = -2;
    }

    @Override
    public final void applyItemDecorator(ItemDecorator itemDecoration) {
        // listView comes from the base fragment; getClass makes a null list fail with
        // NullPointerException before any decorating.
        RecyclerView recyclerView = listView;
        recyclerView.getClass();
        ListDecorations.apply(recyclerView, itemDecoration);
    }

    @Override
    public final View getPreviewView() {
        LinearLayout linearLayout = this.indicatorsView;
        if (linearLayout == null) {
            // If the helper returns instead of throwing, throw null still raises a
            // NullPointerException, so a null view is never returned.
            BaseHelper.throwUninitialized("indicatorsView");
            throw null;
        } else {
            return linearLayout;
        }
    }

    @Override
    public final LinkedList getPreviewItems() {
        // A fresh empty list on each call, so this screen supplies no preview items.
        return new LinkedList<>();
    }

    @Override
    public final void resetToDefaults() {
        Context whichContext = requireContext();
        // The style is reset in the preferences store rather than through a preference object. The
        // handler is then called so the main preview, any running indicator and the summary follow
        // the written value at once.
        SharedPreferences prefs = AppUtils.getPreferences(whichContext, whichContext, 0);
        prefs.edit().putString(getString(R.string.key_indicator_style), getString(R.string.default_indicator_style)).apply();
        onSharedPreferenceChanged(prefs, getString(R.string.key_indicator_style));

        // The color and switch preferences are looked up by key and must exist, since getClass
        // fails on null. Each is passed its default from a color or boolean resource.
        ColorPreferenceCompat backgroundColorPref = (ColorPreferenceCompat) findPreference(getString(R.string.key_indicator_background_color));
        backgroundColorPref.getClass();
        backgroundColorPref.Q(whichContext.getColor(R.color.default_indicator_background_color));
        ColorPreferenceCompat accentColorPref = (ColorPreferenceCompat) findPreference(getString(R.string.key_indicator_accent_color));
        accentColorPref.getClass();
        accentColorPref.Q(whichContext.getColor(R.color.default_indicator_accent_color));
        TwoStatePreference showMainPref = (SwitchPreferenceCompat) findPreference(getString(R.string.key_show_indicator_main));
        showMainPref.getClass();
        showMainPref.O(getResources().getBoolean(R.bool.default_show_indicator_main));
        TwoStatePreference showTogglePref = (SwitchPreferenceCompat) findPreference(getString(R.string.key_show_indicator_toggle));
        showTogglePref.getClass();
        showTogglePref.O(getResources().getBoolean(R.bool.default_show_indicator_toggle));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with non-null data is handled. The extra_selected_style string
        // becomes the stored style, and the change handler applies it.
        if (requestCode == 1 && data != null) {
            Context whichContext = requireContext();
            SharedPreferences prefs = AppUtils.getPreferences(whichContext, whichContext, 0);
            String extra = data.getStringExtra("extra_selected_style");
            prefs.edit().putString(getString(R.string.key_indicator_style), extra).apply();
            onSharedPreferenceChanged(prefs, getString(R.string.key_indicator_style));
        }
    }

    @Override
    public final void onAttach(Context context) {
        context.getClass();
        super.onAttach(context);
        // The root is inflated without a parent. id tracks the child being checked, so
        // throwMissing names the first missing one; for example, if only textView4 is absent, id
        // holds R.id.textView4 when control reaches throwMissing.
        View root = getLayoutInflater().inflate(R.layout.indicators, null, false);
        int id = R.id.indicator_main;
        View indicatorMainView = ViewLookup.findChildViewById(root, R.id.indicator_main);
        if (indicatorMainView != null) {
            MultiRoleHolder indicatorMain = MultiRoleHolder.bind(indicatorMainView);
            View indicatorToggleView = ViewLookup.findChildViewById(root, R.id.indicator_setting_toggle);
            if (indicatorToggleView != null) {
                MultiRoleHolder indicatorToggle = MultiRoleHolder.bind(indicatorToggleView);
                id = R.id.textView2;
                if (ViewLookup.findChildViewById(root, R.id.textView2) != null) {
                    id = R.id.textView4;
                    if (ViewLookup.findChildViewById(root, R.id.textView4) != null) {

                        // The root must be a LinearLayout; it becomes the view returned by
                        // getPreviewView.
                        LinearLayout root2 = (LinearLayout) root;
                        root2.getClass();
                        this.indicatorsView = root2;

                        // The main preview shows a fixed brightness level of 100 labelled 100%.
                        // Its colors come from IndicatorColors, and its style is the stored one or
                        // the default style name.
                        IndicatorView indicatorMainI = (IndicatorView) indicatorMain.target;
                        indicatorMainI.setBackgroundColor(IndicatorColors.backgroundColor(context));
                        indicatorMainI.setAccentColor(IndicatorColors.accentColor(context));
                        indicatorMainI.setLevel(IndicatorType.BRIGHTNESS, 100);
                        indicatorMainI.setText("100%");
                        SharedPreferences prefs = context.getSharedPreferences(PreferenceNames.defaultName(context), 0);
                        prefs.getClass();
                        String indicatorStyleName = prefs.getString(context.getString(R.string.key_indicator_style), context.getString(R.string.default_indicator_style));
                        indicatorStyleName.getClass();
                        indicatorMainI.setIndicatorStyle(StatusBarUtils2.getIndicatorStyle(context, indicatorStyleName));
                        this.indicatorMain = indicatorMainI;

                        // The toggle preview uses the auto-rotate icon and always the circle
                        // style; later style changes update only the main preview.
                        IndicatorView indicatorToggleI = (IndicatorView) indicatorToggle.target;
                        indicatorToggleI.setBackgroundColor(IndicatorColors.backgroundColor(context));
                        indicatorToggleI.setAccentColor(IndicatorColors.accentColor(context));
                        indicatorToggleI.setIcon(R.drawable.ic_rotate_auto);

                        indicatorToggleI.setIndicatorStyle(IndicatorStyle.CIRCLE);

                        // getDimension returns pixels as a float, truncated here to int.
                        int size = (int) indicatorToggleI.getResources().getDimension(R.dimen.toggle_indicator_icon_size);
                        indicatorToggleI.setIconSize(size);
                        this.indicatorToggle = indicatorToggleI;

                        return;
                    }
                }
            } else {
                id = R.id.indicator_setting_toggle;
            }
        }

        // Reached only when a required child is missing, with id naming it.
        Assertions.throwMissing("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onPreferenceEvent(PreferenceChangeEvent event) {}

    @Override
    public final void onCreatePreferences(String rootKey) {
        setPreferencesFromResource(R.xml.pref_indicator, rootKey);
        // The preference keyed ad must exist and be a SingleAdPreference, or the cast fails.
        Preference adPref = findPreference("ad");
        adPref.getClass();
        SingleAdPreference singleAdPreference = (SingleAdPreference) adPref;
        ((AdManager) ServiceLocator.get().adManager).bind(singleAdPreference);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppGraph appGraph = StatusApp.graph;
        Application application = requireActivity().getApplication();
        application.getClass();
        // The view model is fetched from the hosting activity's store, so it is scoped to the
        // activity rather than to this fragment.
        ViewModelRepository appContainer = CommonUtils.getAppContainer(application);
        ViewModelFactory factory = new ViewModelFactory(appContainer, 6);
        FragmentActivity owner = requireActivity();
        owner.getClass();
        ModelStore viewModelStore = owner.getViewModelStore();
        ModelExtras defaultCreationExtras = owner.getDefaultViewModelCreationExtras();
        viewModelStore.getClass();
        defaultCreationExtras.getClass();
        ModelProvider viewModelProvider = new ModelProvider(viewModelStore, factory, defaultCreationExtras);
        ClassRef modelClass = ClassRefs.of(IndicatorViewModel.class);
        String canonicalName = modelClass.qualifiedName();
        // A class with no qualified name cannot form the lookup key and ends in
        // ExceptionHelper.fail.
        if (canonicalName != null) {
            IndicatorViewModel viewModel = (IndicatorViewModel) viewModelProvider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName));
            // The model's state stream is observed with this fragment as the lifecycle owner.
            ObservableData liveData = DataAdapters.toObservable(viewModel.state.stream());
            DispatchFunction observer = new DispatchFunction(6, this);
            liveData.observe(this, new FunctionObserver(observer, 3));
            // Ads attach to the hosting activity only when both the registry and its manager
            // exist; the activity must be a BaseActivity, or the cast fails.
            AdsRegistry instance = AdsRegistry.instance;
            if (instance != null) {
                AdManager adsHost = (AdManager) instance.adManager;
                if (adsHost != null) {
                    FragmentActivity activity = getActivity();
                    activity.getClass();
                    adsHost.attach((BaseActivity) activity);
                }
            }
            // stylePref must be assigned before updateStyleSummary, which throws while it is null.
            Preference stylePref = findPreference(getString(R.string.key_indicator_style));
            stylePref.getClass();
            stylePref.f = new DispatchClickListener(10, this);
            this.stylePref = stylePref;
            updateStyleSummary();
        } else {
            ExceptionHelper.fail("Local and anonymous classes can not be ViewModels");
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both previews are released here; this throws if onAttach never set them.
        IndicatorView indicatorMainN = this.indicatorMain;
        if (indicatorMainN == null) {
            BaseHelper.throwUninitialized("indicatorMain");
            throw null;
        } else {
            indicatorMainN.onDestroy();
            IndicatorView indicatorToggleN = this.indicatorToggle;
            if (indicatorToggleN == null) {
                BaseHelper.throwUninitialized("indicatorToggle");
                throw null;
            } else {
                indicatorToggleN.onDestroy();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        SharedPreferences prefs = preferenceManager.c();
        prefs.getClass();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences prefs = preferenceManager.c();
        prefs.getClass();
        // The listener is registered in onResume and removed in onPause, so stored changes reach
        // the handler only while the screen is resumed. Other callers in this class invoke the
        // handler directly.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each branch matches one preference key, and keys that match none are ignored.
        sharedPreferences.getClass();
        Context context = requireContext();
        context.getClass();
        if (BaseHelper.areEqual(key, getString(R.string.key_indicator_background_color))) {
            int bgColor = IndicatorColors.backgroundColor(context);
            // When no indicator is running, the instance or its view is null and only the previews
            // change.
            IndicatorController indicatorController = IndicatorController.instance;
            if (indicatorController != null) {
                IndicatorView indicatorView;
                if ((indicatorView = indicatorController.indicatorView) != null) {
                    indicatorView.setBackgroundColor(bgColor);
                }
            }

            IndicatorView indicatorMainN = this.indicatorMain;
            if (indicatorMainN == null) {
                BaseHelper.throwUninitialized("indicatorMain");
                throw null;
            } else {
                indicatorMainN.setBackgroundColor(bgColor);
                IndicatorView indicatorToggleN = this.indicatorToggle;
                if (indicatorToggleN == null) {
                    BaseHelper.throwUninitialized("indicatorToggle");
                    throw null;
                } else {
                    indicatorToggleN.setBackgroundColor(bgColor);
                }
            }
        } else if (BaseHelper.areEqual(key, getString(R.string.key_indicator_accent_color))) {
            int accentColor = IndicatorColors.accentColor(context);
            IndicatorController indicatorController = IndicatorController.instance;
            if (indicatorController != null) {
                IndicatorView indicatorView;
                if ((indicatorView = indicatorController.indicatorView) != null) {
                    indicatorView.setAccentColor(accentColor);
                }
            }

            IndicatorView indicatorMainN = this.indicatorMain;
            if (indicatorMainN == null) {
                BaseHelper.throwUninitialized("indicatorMain");
                throw null;
            } else {
                indicatorMainN.setAccentColor(accentColor);
                IndicatorView indicatorToggleN = this.indicatorToggle;
                if (indicatorToggleN == null) {
                    BaseHelper.throwUninitialized("indicatorToggle");
                    throw null;
                } else {
                    indicatorToggleN.setAccentColor(accentColor);
                }
            }
        } else if (BaseHelper.areEqual(key, getString(R.string.key_show_indicator_main))) {
            IndicatorController indicatorController = IndicatorController.instance;
            if (indicatorController != null) {
                // The new value is read back from preferences with its resource default. True
                // calls show. False drops the controller's container and view, so later color and
                // style changes skip the live view until they are set again.
                boolean visible = AppUtils.getBooleanPref(context, R.bool.default_show_indicator_main, MessageUtils.getPrefs(context, 0), context.getString(R.string.key_show_indicator_main));
                indicatorController.showMain = visible;
                if (visible) {
                    indicatorController.show();
                } else {
                    indicatorController.container = null;
                    indicatorController.indicatorView = null;
                }
            }
        } else if (BaseHelper.areEqual(key, getString(R.string.key_show_indicator_toggle))) {
            IndicatorOverlay indicatorOverlayInstance = IndicatorOverlay.instance;
            if (indicatorOverlayInstance != null) {
                // Only the overlay's flag changes; the toggle preview stays as it is.
                indicatorOverlayInstance.showIndicator = AppUtils.getBooleanPref(context, R.bool.default_show_indicator_toggle, MessageUtils.getPrefs(context, 0), context.getString(R.string.key_show_indicator_toggle));
            }
        } else if (BaseHelper.areEqual(key, getString(R.string.key_indicator_style))) {
            SharedPreferences prefs = MessageUtils.getPrefs(context, 0);
            String indicatorStyleName = prefs.getString(context.getString(R.string.key_indicator_style), context.getString(R.string.default_indicator_style));
            indicatorStyleName.getClass();
            // The stored name, or the default style name when none is stored, is mapped to a style
            // through StatusBarUtils2.
            IndicatorStyle indicatorStyle = StatusBarUtils2.getIndicatorStyle(context, indicatorStyleName);

            IndicatorController indicatorController = IndicatorController.instance;
            if (indicatorController != null) {
                IndicatorView indicatorView;
                if ((indicatorView = indicatorController.indicatorView) != null) {
                    indicatorView.setIndicatorStyle(indicatorStyle);
                }
            }

            IndicatorView indicatorMainN = this.indicatorMain;
            if (indicatorMainN == null) {
                BaseHelper.throwUninitialized("indicatorMain");
                throw null;
            } else {
                // Only the main preview takes the new style, and the summary then shows its label.
                indicatorMainN.setIndicatorStyle(indicatorStyle);
                updateStyleSummary();
            }
        }
    }

    // Shows the label of the selected indicator style as the preference summary
    public final void updateStyleSummary() {
        Context onActivityResultContext = requireContext();
        SharedPreferences prefs = AppUtils.getPreferences(onActivityResultContext, onActivityResultContext, 0);
        String styleName = prefs.getString(onActivityResultContext.getString(R.string.key_indicator_style), onActivityResultContext.getString(R.string.default_indicator_style));
        styleName.getClass();
        Preference stylePrefN = this.stylePref;
        if (stylePrefN == null) {
            BaseHelper.throwUninitialized("stylePref");
            throw null;
        } else {
            // The stored style name is compared with each style's summary field, and the first
            // match's title is shown. For example, a stored name equal to the second pair's
            // summary shows that pair's title, and with no match the summary stays empty.
            String summary = "";

            Context context = requireContext();
            context.getClass();
            Iterator iterator = StatusBarUtils2.getIndicatorStyles(context).iterator();

            while (iterator.hasNext()) {
                LabelPair pair = (LabelPair) iterator.next();
                if (styleName.equals(pair.summary)) {
                    summary = pair.title;
                    break;
                }
            }

            stylePrefN.J(summary);
        }
    }
}
