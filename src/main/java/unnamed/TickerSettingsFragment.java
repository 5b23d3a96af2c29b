/*
 * Runs the settings screen for the status-bar ticker, with a live preview view. The preview is
 * inflated in onAttach and rebuilt by setupTicker. Between onResume and onPause, every changed
 * preference is routed through onSharedPreferenceChanged. That method copies the new value into
 * the TickerController singleton, when one exists, and refreshes or rebuilds the preview. Two
 * switches depend on system state: ticker enabled needs notification listener access, and heads-up
 * disable needs a secure global setting. They are kept in line with the system through activity
 * results and setSwitchChecked, which writes without re-entering the listener. The screen also
 * builds tips, resets defaults and posts a test notification.
 */
package unnamed;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;
import com.evrelix.preferences.AdvancedSliderPreference;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.StatusApp;
import com.evrelix.statusbar.app.ui.common.preference.SingleAdPreference;
import com.evrelix.statusbar.app.ui.home.MainActivity;
import com.evrelix.statusbar.app.ui.permissions.AdbPermissionActivity;
import com.evrelix.statusbar.app.ui.premium.PremiumActivity;
import com.evrelix.statusbar.service.ui.ticker.TickerView;
import com.evrelix.statusbar.util.PermissionUtil;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Preview host, preference listener and settings callbacks in one fragment; the preference
 * listener is live only while resumed, so changes made while paused reach neither the preview nor
 * the controller.
 */
public final class TickerSettingsFragment extends BaseSettingsFragment implements
        TickerPreviewHost, SharedPreferences.OnSharedPreferenceChangeListener,
        SettingsCallbacks {

    /**
     * Activity-scoped view model set in onCreate; its repository state supplies the premium flag
     * that the dynamic-colour branch checks before accepting a mode.
     */
    public TickerSettingsViewModel viewModel;
    /**
     * Preview ticker inflated in onAttach; every reader throws through throwUninitialized when it
     * is null, so nothing touching it may run before onAttach.
     */
    public TickerView tickerView;
    /**
     * Style-specific inner view built by setupTicker for the stored ticker type and handed to
     * tickerView; each setupTicker call replaces it.
     */
    public TickerView2 tickerInterface;

    /**
     * Ticker style preference cached in onCreate so updateStyleSummary can rewrite its summary
     * after a style change or reset.
     */
    public Preference stylePref;
    /**
     * Heads-up disable switch cached in onCreate; syncHeadsUpSetting and the heads-up branch of
     * onSharedPreferenceChanged need its key and throw if it is still null.
     */
    public SwitchPreferenceCompat headsUpPref;

    /**
     * Sizes the preview like the real bar: width -1 is MATCH_PARENT and the height is the status
     * bar height for the given context.
     */
    @Override
    public final void resizeToScreen(ViewGroup.LayoutParams layoutParams, Context context) {
        layoutParams.width = -1;
        layoutParams.height = ViewBase.getStatusBarHeight(context);
    }

    /**
     * Adds the host-supplied decoration to this screen's recycler view.
     */
    @Override
    public final void configureRecycler(ItemDecorator itemDecorator) {
        RecyclerUtils.addItemDecorator(recyclerView, itemDecorator);
    }

    /**
     * Returns a one-item list holding the notification-priorities tip. The tip is initialised with
     * the app's first install time and its key string. If the package lookup fails, the error is
     * logged and reported, and 0 is used as the install time.
     */
    @Override
    public final LinkedList buildTips() {
        Context context = requireContext();
        long firstInstallTime;
        try {
            firstInstallTime = context.getPackageManager().getPackageInfo("com.example.statusbar", 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SuperStatusBar", "", e);
            FirebaseCrashlytics.getInstance().recordException(e);
            firstInstallTime = 0L;
        }
        LinkedList linkedList = new LinkedList<>();
        // The tip's OK button runs TickerSettingsAction with code 1 against this fragment.
        TipState tip = new TipState(getString(R.string.tip_ticker_notif_priorities), getString(R.string.tip_ticker_notif_priorities_desc), getString(android.R.string.ok), new TickerSettingsAction(this, 1));
        tip.initialize(firstInstallTime, "tip_ticker_notif_priorities");
        linkedList.add(tip);
        return linkedList;
    }

    @Override
    public final void resetDefaults() {
        Context context = requireContext();
        SharedPreferences sharedPrefs = PrefsHelper.getSharedPrefs(context, context, 0);
        // Type and importance are written straight through an editor, and the handler is then
        // called by hand for each key. This pushes the reset values into the preview, the style
        // summary and the controller right away.
        sharedPrefs.edit().putString(getString(R.string.key_ticker_type), getString(R.string.default_ticker_type)).putString(getString(R.string.key_ticker_notification_importance_level), getString(R.string.default_ticker_notification_importance_level)).apply();
        onSharedPreferenceChanged(sharedPrefs, getString(R.string.key_ticker_type));
        onSharedPreferenceChanged(sharedPrefs, getString(R.string.key_ticker_notification_importance_level));
        // The remaining defaults are set through their Preference widgets, so the on-screen
        // controls show the reset values as well as storing them.
        Preference findPref = findPref(getString(R.string.key_ticker_dynamic_colours));
        ((ListPreference) findPref).setValue(getString(R.string.default_ticker_dynamic_colours));
        Preference findPref2 = findPref(getString(R.string.key_ticker_background_color));
        ((ColorPreferenceCompat) findPref2).saveValue(context.getColor(R.color.default_ticker_background_color));
        Preference findPref3 = findPref(getString(R.string.key_ticker_accent_color));
        ((ColorPreferenceCompat) findPref3).saveValue(context.getColor(R.color.default_ticker_accent_color));
        Preference findPref4 = findPref(getString(R.string.key_ticker_speed));
        AdvancedSliderPreference advancedSliderPreference = (AdvancedSliderPreference) findPref4;
        // Slider defaults live in dimension resources that hold floats; getValue with resolveRefs
        // true fills the TypedValue and getFloat reads the number out.
        Resources resources = context.getResources();
        TypedValue typedValue = new TypedValue();
        resources.getValue(R.dimen.default_ticker_speed, typedValue, true);
        AdvancedSliderPreference.applyValue(advancedSliderPreference, typedValue.getFloat());
        Preference findPref5 = findPref(getString(R.string.key_ticker_first_line_delay));
        AdvancedSliderPreference advancedSliderPreference2 = (AdvancedSliderPreference) findPref5;
        Resources resources2 = context.getResources();
        TypedValue typedValue2 = new TypedValue();
        resources2.getValue(R.dimen.default_ticker_first_line_delay, typedValue2, true);
        AdvancedSliderPreference.applyValue(advancedSliderPreference2, typedValue2.getFloat());
        Preference findPref6 = findPref(getString(R.string.key_ticker_dynamic_colours));
        ((ListPreference) findPref6).setValue(getString(R.string.default_ticker_dynamic_colours));
        Preference findPref7 = findPref(getString(R.string.key_ticker_tap_to_open));
        ((SwitchPreferenceCompat) findPref7).setChecked(getResources().getBoolean(R.bool.default_ticker_tap_to_open));
        Preference findPref8 = findPref(getString(R.string.key_ticker_show_in_fullscreen));
        ((SwitchPreferenceCompat) findPref8).setChecked(getResources().getBoolean(R.bool.default_ticker_show_in_fullscreen));
        Preference findPref9 = findPref(getString(R.string.key_ticker_max_lines));
        ((ListPreference) findPref9).setValue(getString(R.string.default_ticker_max_lines));
        Preference findPref10 = findPref(getString(R.string.key_ticker_category_blacklist));
        MultiSelectListPreference multiSelectListPreference = (MultiSelectListPreference) findPref10;
        // The default category blacklist comes from a string array resource converted to a set
        // before being handed to the multi-select preference.
        String[] stringArray = getResources().getStringArray(R.array.ticker_category_blacklist_defaults);
        multiSelectListPreference.setValues(ArrayUtils.toSet(stringArray));
        Preference findPref11 = findPref(getString(R.string.key_ticker_position_under_status_bar));
        ((SwitchPreferenceCompat) findPref11).setChecked(getResources().getBoolean(R.bool.default_ticker_under_status_bar));
        // The preview is stopped first and action 2 is then posted to its message queue. That
        // action runs only after resetDefaults and the preference callbacks it triggers have
        // returned.
        TickerView tickerView1 = this.tickerView;
        if (tickerView1 == null) {
            BaseHelper.throwUninitialized("tickerView");
            throw null;
        }
        tickerView1.onDestroy();
        TickerView tickerView2 = this.tickerView;
        if (tickerView2 == null) {
            BaseHelper.throwUninitialized("tickerView");
            throw null;
        } else {
            tickerView2.post(new TickerSettingsAction(this, 2));
        }
    }

    /**
     * Hands the preview to the host for placement; throws if onAttach has not inflated it yet.
     */
    @Override
    public final View getTickerView() {
        TickerView tickerView2 = this.tickerView;
        if (tickerView2 == null) {
            BaseHelper.throwUninitialized("tickerView");
            throw null;
        }
        return tickerView2;
    }

    @Override
    public final void onBoundTicker(PreferenceChangeEvent preferenceChangeEvent) {
    }

    /**
     * Inflates pref_ticker under the given root key and binds the preference keyed "ad" to the
     * shared ad manager.
     */
    @Override
    public final void populatePreferences(String str) {
        addPreferencesFromXml(R.xml.pref_ticker, str);
        Preference findPref = findPref("ad");
        SingleAdPreference singleAdPreference = (SingleAdPreference) findPref;
        ((AdManager) ServiceLocator.getInstance().adManager).bindPreference(singleAdPreference);
        // From API 31 the fullscreen switch shows an Android 12 specific explanation as its
        // summary instead of its XML summary.
        if (Build.VERSION.SDK_INT >= 31) {
            Preference findPref2 = findPref(getString(R.string.key_ticker_show_in_fullscreen));
            findPref2.setSummary(getString(R.string.android12_fullscreen_info));
        }
    }

    /**
     * Posts a sample notification with tag test_notification and id 0. It first cancels any
     * earlier copy posted with no tag or with that tag, so repeated taps never stack copies.
     */
    public final void showTestNotification() {
        Context context = requireContext();
        new NotificationHelper(context).notificationManager.cancel((String) null, 0);
        new NotificationHelper(context).notificationManager.cancel("test_notification", 0);
        // Notification channels exist only from API 26, so the channel is built and registered
        // only there; on older releases the channel id is simply carried on the builder.
        if (Build.VERSION.SDK_INT >= 26) {
            CompatNotifications.initChannels();
            NotificationChannel channel = CompatNotifications.newChannel(context.getString(R.string.test_notification_channel_name));
            CompatNotifications.setChannelDescription(channel, context.getString(R.string.test_notification_channel_desc));
            ChannelHelper.createChannel((NotificationManager) context.getSystemService("notification"), channel);
        }
        // Uses channel id testing; title and text pass through limitCharSequenceLength before
        // being set.
        NotificationBuilder builder = new NotificationBuilder(context, "testing");
        builder.notification.icon = R.drawable.app_icon_white;
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(getString(R.string.ticker_test_notification));
        builder.contentText = NotificationBuilder.limitCharSequenceLength(getString(R.string.example_ticker_text));
        // 67108864 is FLAG_IMMUTABLE; tapping the notification opens MainActivity.
        builder.contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 67108864);
        // Priority 2 is PRIORITY_MAX, flag 0x10 is FLAG_AUTO_CANCEL and defaults 2 is
        // DEFAULT_VIBRATE. The vibrate pattern is empty, and timeoutAfter of 3000 ms asks the
        // system to drop the notification after three seconds.
        builder.priority = 2;
        Notification baseNotification = builder.notification;
        baseNotification.flags |= 0x10;
        builder.timeoutAfter = 3000L;
        baseNotification.defaults = 2;
        baseNotification.vibrate = new long[0];
        // The helper is created again here, after the notification is built, and is used for both
        // the side-channel cancel and the normal notify.
        NotificationHelper notificationHelper = new NotificationHelper(context);
        Notification notification = builder.build();
        BaseBundle extras = notification.extras;
        // Notifications flagged for the side channel are handed to the side channel manager instead of being posted
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            NotifyTask notifyTask = new NotifyTask(context.getPackageName(), notification);
            // The side channel manager is created lazily under the shared lock, so concurrent
            // callers build at most one; the task is queued as message 0 on its handler.
            synchronized (NotificationHelper.sideChannelLock) {
                if (NotificationHelper.sideChannelManager == null) {
                    NotificationHelper.sideChannelManager = new SideChannelManager(context.getApplicationContext());
                }
                NotificationHelper.sideChannelManager.handler.obtainMessage(0, notifyTask).sendToTarget();
            }
            // After queuing to the side channel, any regular notification with the same tag and id
            // is cancelled, and notify is skipped.
            notificationHelper.notificationManager.cancel("test_notification", 0);
            return;
        }
        notificationHelper.notificationManager.notify("test_notification", 0, notification);
    }

    /**
     * Dispatches on request code. Code 0 with RESULT_OK carries a string array, 1 is the return
     * from notification listener settings, 2 carries a chosen style, and 3 is the return from the
     * ADB permission screen. Any other code does nothing beyond the superclass call.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Context context = requireContext();
        if (i != 0) {
            if (i == 1) {
                // Listener access is re-read once settings close. The controller flag and the
                // ticker-enabled switch both follow the real state, and the switch is written
                // without re-entering the listener.
                boolean isNotificationListenerEnabled = PermissionUtil.isNotificationListenerEnabled(context);
                TickerController tickerController = TickerController.INSTANCE;
                if (tickerController != null) {
                    tickerController.notificationListenerEnabled = isNotificationListenerEnabled;
                }
                setSwitchChecked(getString(R.string.key_ticker_enabled), isNotificationListenerEnabled);
                return;
            }
            if (i != 2) {
                if (i == 3) {
                    // Tries again to turn heads-up notifications off by writing 0 to the global
                    // setting. If the write fails the exception is printed, and syncHeadsUpSetting
                    // still makes the switch show the actual system value.
                    Context context3 = requireContext();
                    try {
                        Settings.Global.putString(context3.getContentResolver(), "heads_up_notifications_enabled", Integer.valueOf(0).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    syncHeadsUpSetting();
                    return;
                }
            } else if (intent != null) {
                // A style result without data is ignored. Otherwise the chosen key is stored, and
                // the handler runs for it so the preview style and summary update.
                Context context2 = requireContext();
                SharedPreferences sharedPrefs = PrefsHelper.getSharedPrefs(context2, context2, 0);
                String stringExtra = intent.getStringExtra("extra_selected_style");
                sharedPrefs.edit().putString(getString(R.string.key_ticker_type), stringExtra).apply();
                onSharedPreferenceChanged(sharedPrefs, getString(R.string.key_ticker_type));
                FragmentActivity activity = getActivity();
                BaseActivity baseActivity = (BaseActivity) activity;
                Application application = baseActivity.getApplication();
                // In-app review is offered after a style change only when the
                // show_in_app_review_ticker feature flag is on; the host activity must be a
                // BaseActivity for the cast.
                if (((FeatureFlags) CommonUtils.getAppContainer(application).components.featureFlags).isEnabled("show_in_app_review_ticker")) {
                    BaseHelper.showInAppReview(baseActivity);
                    return;
                }
            }
        } else if (i2 == -1 && intent != null) {
            // Request 0 counts only with RESULT_OK (-1) and a non-null array. The array becomes
            // the package blacklist set, the handler prunes the controller queue, and the preview
            // is stopped.
            String[] stringArrayExtra = intent.getStringArrayExtra("extra_list_data_item");
            if (stringArrayExtra != null) {
                String str2 = context.getString(R.string.key_ticker_blacklist);
                // Writes to the preferences file named by PreferenceNames in private mode 0, then
                // hands that same instance to the handler.
                SharedPreferences sharedPreferences = context.getSharedPreferences(PreferenceNames.getPreferencesFileName(context), 0);
                sharedPreferences.edit().putStringSet(str2, ArrayUtils.toSet(stringArrayExtra)).apply();
                onSharedPreferenceChanged(sharedPreferences, str2);
                TickerView tickerView2 = this.tickerView;
                if (tickerView2 != null) {
                    tickerView2.onDestroy();
                } else {
                    BaseHelper.throwUninitialized("tickerView");
                    throw null;
                }
            }
        }
    }

    /**
     * Inflates the preview with no parent, so it exists before onCreate and before any preference
     * callback can reach it; the app icon is then set on its icon view.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        View view = LayoutInflater.from(context).inflate(R.layout.ticker_base, (ViewGroup) null);
        this.tickerView = (TickerView) view;
        this.tickerView.getIcon().setImageResource(R.drawable.app_icon);
    }

    /**
     * Attaches the shared ad manager to the host activity when both exist, then fetches the view
     * model and wires up the preferences.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AdHost adHost = AdHost.INSTANCE;
        if (adHost != null) {
            AdManager adManager = (AdManager) adHost.adManager;
            if (adManager != null) {
                FragmentActivity activity = getActivity();
                adManager.attach((BaseActivity) activity);
            }
        }
        Application application = requireActivity().getApplication();
        AppContainer appContainer = CommonUtils.getAppContainer(application);
        ViewModelFactory viewModelFactory = new ViewModelFactory(appContainer, 12);
        FragmentActivity owner = requireActivity();
        ModelStore viewModelStore = owner.getViewModelStore();
        ModelCreationExtras creationExtras = owner.getDefaultViewModelCreationExtras();
        // The provider uses the activity's view model store and default creation extras, so the
        // view model is shared with the activity and outlives this fragment.
        ModelProvider modelProvider = new ModelProvider(viewModelStore, viewModelFactory, creationExtras);
        ModelClassRef modelClass = ClassReflection.getOrCreateKotlinClass(TickerSettingsViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName != null) {
            // The lookup key is the default provider prefix plus the qualified class name, for
            // example
            // androidx.lifecycle.ViewModelProvider.DefaultKey:unnamed.TickerSettingsViewModel.
            this.viewModel = (TickerSettingsViewModel) modelProvider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
            // The repository's state flow is turned into LiveData and observed with this fragment
            // as lifecycle owner, so updates stop when the fragment is destroyed.
            StateLiveData liveState = CoroutineLauncher.asLiveData(this.viewModel.repository.getStateFlow());
            TickerStateObserver observer = new TickerStateObserver(16, this);
            liveState.observe(this, new ObserverWrapper(observer, 7));
            Context requireContext = requireContext();
            Preference findPref = findPref(getString(R.string.key_ticker_type));
            // Style, test notification and importance share one click listener class, chosen by
            // codes 0, 1 and 2. The blacklist uses its own provider, which also receives the
            // context.
            findPref.setOnPreferenceClickListener(new TickerPreferenceClickListener(this, 0));
            stylePref = findPref;
            // The style summary is filled in immediately from the stored type, before any change
            // event arrives.
            updateStyleSummary();
            Preference findPref2 = findPref(getString(R.string.key_test_notification));
            findPref2.setOnPreferenceClickListener(new TickerPreferenceClickListener(this, 1));
            Preference findPref3 = findPref(getString(R.string.key_ticker_blacklist));
            findPref3.setOnPreferenceClickListener(new ComponentProvider(16, this, requireContext));
            Preference findPref4 = findPref(getString(R.string.key_ticker_notification_importance_level));
            findPref4.setOnPreferenceClickListener(new TickerPreferenceClickListener(this, 2));
            Preference findPref5 = findPref(getString(R.string.key_heads_up_disable));
            SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) findPref5;
            // The heads-up summary joins the description and the warning on two lines.
            // syncHeadsUpSetting then sets the switch from the real global value instead of the
            // stored preference.
            switchPreferenceCompat.setSummary(getString(R.string.heads_up_disable_desc) + "\n" + getString(R.string.heads_up_disable_warning));
            headsUpPref = switchPreferenceCompat;
            syncHeadsUpSetting();
            return;
        }
        // Reached only when the view model class has no qualified name.
        ExceptionHelper.throwError("Local and anonymous classes can not be ViewModels");
    }

    /**
     * tickerView comes from onAttach, not the view hierarchy, so it survives here; it is only
     * stopped so the preview does not keep running without a screen.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        TickerView tickerView2 = this.tickerView;
        if (tickerView2 != null) {
            tickerView2.onDestroy();
        } else {
            BaseHelper.throwUninitialized("tickerView");
            throw null;
        }
    }

    /**
     * The listener is removed before the preview is stopped, so preference writes made elsewhere
     * while paused no longer reach this fragment.
     */
    @Override
    public final void onPause() {
        super.onPause();
        SharedPreferences preferences = settings.getPreferences();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        TickerView tickerView2 = this.tickerView;
        if (tickerView2 != null) {
            tickerView2.onDestroy();
        } else {
            BaseHelper.throwUninitialized("tickerView");
            throw null;
        }
    }

    /**
     * Request 4 is the notification permission request; once granted, the test notification goes
     * out.
     */
    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i == 4) {
            Context requireContext = requireContext();
            boolean z = true;
            // Below API 33 there is no runtime notification permission, so z stays true and the
            // notification is shown.
            if (Build.VERSION.SDK_INT >= 33) {
                // A result other than 0 (PERMISSION_GRANTED) leaves z false, and nothing is
                // posted.
                if (StatusBarUtils3.checkSelfPermission(requireContext, "android.permission.POST_NOTIFICATIONS") != 0) {
                    z = false;
                }
            }
            if (z) {
                showTestNotification();
            }
        }
    }

    /**
     * Re-registers the preference listener to pair with onPause. If the preview has not reported
     * ready, action 0 is posted to its message queue.
     */
    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences preferences = settings.getPreferences();
        preferences.registerOnSharedPreferenceChangeListener(this);
        TickerView tickerView2 = this.tickerView;
        if (tickerView2 == null) {
            BaseHelper.throwUninitialized("tickerView");
            throw null;
        } else if (!tickerView2.ready) {
            tickerView2.post(new TickerSettingsAction(this, 0));
        }
    }

    /**
     * Maps each changed key to updates of the TickerController singleton, which are skipped when
     * no instance exists, and of the preview. Keys come from string resources and are compared
     * with isSameKey; unmatched keys do nothing. resetDefaults and onActivityResult also call this
     * directly.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        Context context = requireContext();
        if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_enabled))) {
            Context context2 = requireContext();
            // Reads the enabled flag with its boolean resource default from the app's shared
            // preferences.
            boolean booleanPref = PrefsHelper.getBooleanPref(context2, R.bool.default_ticker_enabled, PrefsHelper.getSharedPrefs(context2, context2, 0), context2.getString(R.string.key_ticker_enabled));
            boolean isNotificationListenerEnabled = PermissionUtil.isNotificationListenerEnabled(context2);
            // Turned on without listener access: the switch is quietly reverted to off, and
            // listener settings open with request 1; onActivityResult re-checks when the user
            // returns.
            if (booleanPref && !isNotificationListenerEnabled) {
                setSwitchChecked(getString(R.string.key_ticker_enabled), false);
                StatusBarUtils2.openNotificationListenerSettings(this, 1, true);
                return;
            }
            if (booleanPref && isNotificationListenerEnabled) {
                TickerController tickerController = TickerController.INSTANCE;
                if (tickerController != null) {
                    tickerController.notificationListenerEnabled = booleanPref;
                }
            } else {
                // Every other case lands here. When ensurePermission returns true the switch is
                // forced on and the method returns; otherwise it stays off and the controller flag
                // is cleared.
                if (ParcelWriter.ensurePermission(this, 1, PermissionType.TICKER)) {
                    setSwitchChecked(getString(R.string.key_ticker_enabled), true);
                    return;
                }
                setSwitchChecked(getString(R.string.key_ticker_enabled), false);
                TickerController tickerController = TickerController.INSTANCE;
                if (tickerController != null) {
                    tickerController.notificationListenerEnabled = false;
                }
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_type))) {
            // The stored type is read once for the preview and again for the controller; both fall
            // back to default_ticker_type when unset.
            String string3 = MessageUtils.getPrefs(context, 0).getString(context.getString(R.string.key_ticker_type), context.getString(R.string.default_ticker_type));
            TickerType tickerTypeForKey = TickerUtils.tickerTypeForKey(context, string3);
            TickerController tickerController = TickerController.INSTANCE;
            if (tickerController != null) {
                String string4 = MessageUtils.getPrefs(context, 0).getString(context.getString(R.string.key_ticker_type), context.getString(R.string.default_ticker_type));
                tickerController.tickerType = TickerUtils.tickerTypeForKey(context, string4);
            }
            TickerView tickerView10 = this.tickerView;
            if (tickerView10 == null) {
                BaseHelper.throwUninitialized("tickerView");
                throw null;
            }
            // The preview changes style in place, then the style preference summary is refreshed
            // to match.
            tickerView10.setTickerStyle(tickerTypeForKey);
            updateStyleSummary();
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_dynamic_colours))) {
            // Both the current mode and the default string go through the same parsing, so the
            // premium check compares like with like.
            DynamicColourMode dynamicColours = StatusBarUtils3.getDynamicColours(context);
            String string = getResources().getString(R.string.default_ticker_dynamic_colours);
            DynamicColourMode parseDynamicColours = StatusBarUtils3.parseDynamicColours(context, string);
            TickerSettingsViewModel tickerSettingsViewModel = this.viewModel;
            if (tickerSettingsViewModel == null) {
                BaseHelper.throwUninitialized("viewModel");
                throw null;
            }
            // Without premium only the default and the current-app modes are allowed
            if (!tickerSettingsViewModel.repository.state.premium && dynamicColours != parseDynamicColours && dynamicColours != DynamicColourMode.CURRENT_APP && dynamicColours != DynamicColourMode.CURRENT_APP_BRIGHTER) {
                String string2 = getString(R.string.key_ticker_dynamic_colours);
                // The listener is detached around the revert, so writing the default back does not
                // re-enter this branch. The premium screen then opens with request 4321.
                SharedPreferences preferences1 = this.settings.getPreferences();
                preferences1.unregisterOnSharedPreferenceChangeListener(this);
                ListPreference listPreference = (ListPreference) findPref(string2);
                listPreference.setValue(string);
                SharedPreferences preferences2 = this.settings.getPreferences();
                preferences2.edit().putString(string2, string).apply();
                SharedPreferences preferences3 = this.settings.getPreferences();
                preferences3.registerOnSharedPreferenceChangeListener(this);
                FragmentActivity activity = requireActivity();
                StatusBarUtils.startActivityForResult(activity, new Intent(requireContext(), PremiumActivity.class), 4321, 1);
                return;
            }
            // An accepted mode reaches the controller and its live ticker view, and then the
            // preview, so both redraw with it.
            TickerController tickerController = TickerController.INSTANCE;
            if (tickerController != null) {
                tickerController.dynamicColours = dynamicColours;
                TickerView controllerTickerView = tickerController.tickerView;
                if (controllerTickerView != null) {
                    controllerTickerView.refresh();
                }
            }
            TickerView tickerView5 = this.tickerView;
            if (tickerView5 != null) {
                tickerView5.refresh();
            } else {
                BaseHelper.throwUninitialized("tickerView");
                throw null;
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_background_color))) {
            // Picking a background colour sets the dynamic-colour list to its none value. The
            // colour read back from preferences then goes to the controller, which redraws its
            // ticker, and to the preview.
            Preference findPref = findPref(getString(R.string.key_ticker_dynamic_colours));
            ((ListPreference) findPref).setValue(getString(R.string.key_ticker_dynamic_colours_none));
            int backgroundColor = StatusBarUtils3.getBackgroundColor(context);
            TickerController tickerController = TickerController.INSTANCE;
            if (tickerController != null) {
                tickerController.backgroundColor = backgroundColor;
                TickerView controllerTickerView = tickerController.tickerView;
                if (controllerTickerView != null) {
                    controllerTickerView.refresh();
                }
            }
            TickerView tickerView6 = this.tickerView;
            if (tickerView6 != null) {
                tickerView6.refresh();
            } else {
                BaseHelper.throwUninitialized("tickerView");
                throw null;
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_accent_color))) {
            // Same flow as the background colour, for the accent colour.
            Preference findPref2 = findPref(getString(R.string.key_ticker_dynamic_colours));
            ((ListPreference) findPref2).setValue(getString(R.string.key_ticker_dynamic_colours_none));
            int accentColor = StatusBarUtils3.getAccentColor(context);
            TickerController tickerController = TickerController.INSTANCE;
            if (tickerController != null) {
                tickerController.accentColor = accentColor;
                TickerView controllerTickerView = tickerController.tickerView;
                if (controllerTickerView != null) {
                    controllerTickerView.refresh();
                }
            }
            TickerView tickerView7 = this.tickerView;
            if (tickerView7 != null) {
                tickerView7.refresh();
            } else {
                BaseHelper.throwUninitialized("tickerView");
                throw null;
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_blacklist))) {
            TickerController tickerController = TickerController.INSTANCE;
            if (tickerController != null) {
                // Refreshes the package blacklist and keeps only queued entries whose package is
                // not listed. For example, a queue of a, b, c with b blacklisted becomes a, c,
                // rebuilt as a new LinkedList.
                String[] blacklist = StatusBarUtils3.getBlacklist(context);
                tickerController.blacklist = blacklist;
                Iterable notifications = tickerController.notifications;
                ArrayList arrayList = new ArrayList<>();
                for (Object next : notifications) {
                    NotificationEntry notificationEntry = (NotificationEntry) next;
                    if (!ArrayUtils.contains(notificationEntry.packageName, tickerController.blacklist)) {
                        arrayList.add(next);
                    }
                }
                tickerController.notifications = new LinkedList<>(arrayList);
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_speed))) {
            // setupTicker applies speed when it builds the inner view, so the preview is stopped
            // and rebuilt to show the new speed. The controller only stores the value for its own
            // ticker.
            float tickerSpeed = StatusBarUtils3.getTickerSpeed(context);
            TickerView tickerView8 = this.tickerView;
            if (tickerView8 == null) {
                BaseHelper.throwUninitialized("tickerView");
                throw null;
            }
            tickerView8.onDestroy();
            setupTicker();
            TickerController tickerController = TickerController.INSTANCE;
            if (tickerController != null) {
                tickerController.speed = tickerSpeed;
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_first_line_delay))) {
            // Same rebuild as for speed, since setupTicker also applies the first-line delay when
            // it builds the inner view.
            float firstLineDelay = StatusBarUtils3.getFirstLineDelay(context);
            TickerView tickerView9 = this.tickerView;
            if (tickerView9 == null) {
                BaseHelper.throwUninitialized("tickerView");
                throw null;
            }
            tickerView9.onDestroy();
            setupTicker();
            TickerController tickerController = TickerController.INSTANCE;
            if (tickerController != null) {
                tickerController.firstLineDelay = firstLineDelay;
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_notification_importance_level))) {
            TickerController tickerController = TickerController.INSTANCE;
            if (tickerController != null) {
                // Importance is re-read from preferences into the controller; the preview is not
                // affected.
                tickerController.notificationImportance = StatusBarUtils3.getNotificationImportance(context);
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_tap_to_open))) {
            TickerController tickerController = TickerController.INSTANCE;
            if (tickerController != null) {
                // Tap-to-open is read with its resource default and stored on the controller only.
                tickerController.tapToOpen = PrefsHelper.getBooleanPref(context, R.bool.default_ticker_tap_to_open, MessageUtils.getPrefs(context, 0), context.getString(R.string.key_ticker_tap_to_open));
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_show_in_fullscreen))) {
            TickerController tickerController = TickerController.INSTANCE;
            if (tickerController != null) {
                tickerController.showInFullscreen = PrefsHelper.getBooleanPref(context, R.bool.default_ticker_show_in_fullscreen, MessageUtils.getPrefs(context, 0), context.getString(R.string.key_ticker_show_in_fullscreen));
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_heads_up_disable))) {
            // Four cases, from the switch value and whether WRITE_SECURE_SETTINGS is held. On with
            // permission writes 0 to the global setting, and off with permission writes 1. Without
            // permission the switch reverts, and the ADB permission screen opens with request 3.
            boolean booleanPref2 = PrefsHelper.getBooleanPref(context, R.bool.default_heads_up_disable, MessageUtils.getPrefs(context, 0), context.getString(R.string.key_heads_up_disable));
            boolean hasWriteSecureSettings = ParcelWriter.hasWriteSecureSettings(context);
            if (booleanPref2 && hasWriteSecureSettings) {
                try {
                    Settings.Global.putString(context.getContentResolver(), "heads_up_notifications_enabled", Integer.valueOf(0).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (booleanPref2) {
                Preference switchPreferenceCompat = this.headsUpPref;
                if (switchPreferenceCompat != null) {
                    setSwitchChecked(switchPreferenceCompat.getKey(), false);
                    StatusBarUtils.startFragmentActivityForResult(this, new Intent(requireContext(), AdbPermissionActivity.class).putExtra("extra_permission_specific_info", getString(R.string.adb_permission_heads_up_may_not_work)), 3);
                    return;
                }
                BaseHelper.throwUninitialized("prefHeadsUpDisable");
                throw null;
            } else if (hasWriteSecureSettings) {
                try {
                    Settings.Global.putString(context.getContentResolver(), "heads_up_notifications_enabled", Integer.valueOf(1).toString());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                // Off without permission: the switch is set back to on, because heads-up stays
                // disabled system-wide until permission is granted.
                Preference switchPreferenceCompat2 = this.headsUpPref;
                if (switchPreferenceCompat2 != null) {
                    setSwitchChecked(switchPreferenceCompat2.getKey(), true);
                    StatusBarUtils.startFragmentActivityForResult(this, new Intent(requireContext(), AdbPermissionActivity.class).putExtra("extra_permission_specific_info", getString(R.string.adb_permission_heads_up_may_not_work)), 3);
                    return;
                }
                BaseHelper.throwUninitialized("prefHeadsUpDisable");
                throw null;
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_max_lines))) {
            // Max lines is read from preferences and stored on the controller; the preview is left
            // as it is.
            int maxLines = StatusBarUtils3.getMaxLines(context);
            TickerController tickerController = TickerController.INSTANCE;
            if (tickerController != null) {
                tickerController.maxLines = maxLines;
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_category_blacklist))) {
            TickerController tickerController = TickerController.INSTANCE;
            if (tickerController != null) {
                // Refreshes the category blacklist and keeps only queued entries whose
                // notification category is not in it, in the same way as the package filter above.
                tickerController.categoryBlacklist = StatusBarUtils3.getCategoryBlacklist(context);
                Iterable notifications = tickerController.notifications;
                ArrayList arrayList = new ArrayList<>();
                for (Object next : notifications) {
                    NotificationEntry notificationEntry = (NotificationEntry) next;
                    if (!tickerController.categoryBlacklist.contains(notificationEntry.statusBarNotification.getNotification().category)) {
                        arrayList.add(next);
                    }
                }
                tickerController.notifications = new LinkedList<>(arrayList);
            }
        } else if (BaseHelper.isSameKey(str, getString(R.string.key_ticker_position_under_status_bar))) {
            TickerController tickerController = TickerController.INSTANCE;
            // The assignment sits inside the condition: underStatusBar always takes the stored
            // value when a controller exists. Only when that value is true are both offsets zeroed
            // and the layout refreshed.
            if (tickerController != null && (tickerController.underStatusBar = PrefsHelper.getBooleanPref(context, R.bool.default_ticker_under_status_bar, MessageUtils.getPrefs(context, 0), context.getString(R.string.key_ticker_position_under_status_bar)))) {
                tickerController.offsetTop = 0;
                tickerController.offsetBottom = 0;
                tickerController.refreshLayout();
            }
        }
    }

    /**
     * Sets a switch and its stored boolean without running onSharedPreferenceChanged, because the
     * listener is detached during the write and reattached after. Without this, reverting
     * key_ticker_enabled from its own branch would re-enter that branch. The key must belong to a
     * SwitchPreferenceCompat.
     */
    public final void setSwitchChecked(String str, boolean z) {
        SharedPreferences preferences = settings.getPreferences();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        Preference findPref = findPref(str);
        ((SwitchPreferenceCompat) findPref).setChecked(z);
        SharedPreferences preferences2 = settings.getPreferences();
        preferences2.edit().putBoolean(str, z).apply();
        SharedPreferences preferences3 = settings.getPreferences();
        preferences3.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Builds the inner view for the stored ticker type, with speed and first-line delay read from
     * preferences. It then wires that view into the preview with theme colours, side padding and
     * sample text. Uses getContext, so it does nothing once the fragment is detached.
     */
    public final void setupTicker() {
        Context context = getContext();
        if (context != null) {
            String string = MessageUtils.getPrefs(context, 0).getString(context.getString(R.string.key_ticker_type), context.getString(R.string.default_ticker_type));
            TickerType tickerTypeForKey = TickerUtils.tickerTypeForKey(context, string);
            TickerView2 inflateTickerView = TickerUtils.inflateTickerView(tickerTypeForKey, context);
            // The preview text size is fixed at 14, whatever the device or style.
            inflateTickerView.setTextSize(14.0f);
            inflateTickerView.setTextSpeedMult(StatusBarUtils3.getTickerSpeed(context));
            inflateTickerView.setTextFirstLineDelay(StatusBarUtils3.getFirstLineDelay(context));
            this.tickerInterface = inflateTickerView;
            // Theme colours carry the context plus the primary and primary-dark colours and become
            // the preview's adapter.
            ThemeColors themeColors = new ThemeColors(0);
            themeColors.context = context;
            themeColors.primaryDarkColor = context.getColor(R.color.colorPrimaryDark);
            themeColors.primaryColor = context.getColor(R.color.colorPrimary);
            String str;
            // The style the switch map assigns to 1 shows the app name; every other style shows
            // the example ticker text.
            switch (TickerTypeMappings.$SwitchMap$unnamed$TickerType[tickerTypeForKey.ordinal()]) {
                case 1:
                    str = getString(R.string.app_name);
                    break;
                default:
                    str = getString(R.string.example_ticker_text);
                    break;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(PreferenceNames.getPreferencesFileName(context), 0);
            // The stored side padding, or the integer resource default when unset, goes through
            // dpToPx and is used for both the left and right padding.
            int sidePadding = ViewBase.dpToPx(context, sharedPreferences.getInt(context.getString(R.string.key_side_padding), context.getResources().getInteger(R.integer.default_side_padding)));
            TickerView tickerView2 = this.tickerView;
            if (tickerView2 != null) {
                // The listener wraps both the preview and this fragment; the inner view must be
                // set before the adapter, padding and text are applied.
                tickerView2.setTickerListener(new FragmentPresenter(4, tickerView2, this));
                TickerView2 tickerView22 = this.tickerInterface;
                if (tickerView22 != null) {
                    tickerView2.setTickerInterface(tickerView22);
                    tickerView2.setAdapter(themeColors);
                    tickerView2.setHorizontalPadding(sidePadding, sidePadding);
                    tickerView2.setText(str, -1);
                    return;
                }
                BaseHelper.throwUninitialized("tickerInterface");
                throw null;
            }
            BaseHelper.throwUninitialized("tickerView");
            throw null;
        }
    }

    /**
     * Mirrors the global heads_up_notifications_enabled value into the disable switch: the switch
     * is on unless the value is "1". A missing value or a failed read counts as "1", so the switch
     * turns off, while "0" turns it on.
     */
    public final void syncHeadsUpSetting() {
        SwitchPreferenceCompat switchPreferenceCompat = this.headsUpPref;
        if (switchPreferenceCompat != null) {
            String key = switchPreferenceCompat.getKey();
            Context context = requireContext();
            String str = "1";
            try {
                String string = Settings.Global.getString(context.getContentResolver(), "heads_up_notifications_enabled");
                if (string != null) {
                    str = string;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setSwitchChecked(key, !str.equals("1"));
            return;
        }
        BaseHelper.throwUninitialized("prefHeadsUpDisable");
        throw null;
    }

    /**
     * Finds the ticker type entry whose summary equals the stored type key and shows that entry's
     * title. The first match wins, and with no match the summary becomes an empty string.
     */
    public final void updateStyleSummary() {
        Context requireContext = requireContext();
        SharedPreferences sharedPrefs = PrefsHelper.getSharedPrefs(requireContext, requireContext, 0);
        String string = sharedPrefs.getString(requireContext.getString(R.string.key_ticker_type), requireContext.getString(R.string.default_ticker_type));
        Preference preference = this.stylePref;
        if (preference != null) {
            Context requireContext2 = requireContext();
            // The type list is rebuilt from resources on each call, so the summary follows the
            // current locale's titles.
            ArrayList tickerTypes = TickerUtils.buildTickerTypes(requireContext2);
            String str2 = "";
            for (Object next : tickerTypes) {
                LabelPair labelPair = (LabelPair) next;
                if (string.equals(labelPair.summary)) {
                    str2 = labelPair.title;
                    break;
                }
            }
            preference.setSummary(str2);
            return;
        }
        BaseHelper.throwUninitialized("stylePref");
        throw null;
    }
}
