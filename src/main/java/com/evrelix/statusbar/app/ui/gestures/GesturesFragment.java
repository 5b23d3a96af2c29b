/*
 * Builds the gesture settings screen: five action rows (single tap, double tap, long press, swipe
 * left, swipe right), switches for gesture behavior, a quick expand position list and an app
 * blacklist. Tapping an action row opens ActionPickerActivity for a result. onActivityResult turns
 * the chosen ActionItem into a stored string, writes it, then calls onSharedPreferenceChanged.
 * That handler copies the new value into GestureManager.instance or StatusBarSettings.instance
 * when those exist, and redraws the row through updatePreference. refreshPreferences redraws all
 * five rows from ActionSettings when the fragment is created, on each settings flow emission and
 * on premium detection, while the change listener is registered only between onResume and onPause.
 */
package com.evrelix.statusbar.app.ui.gestures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelLazy;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.preferences.IconPreference;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.ui.common.preference.SingleAdPreference;
import com.evrelix.statusbar.room.AppDatabase;
import com.evrelix.statusbar.room.ShortcutDao;
import com.evrelix.statusbar.ui.common.InsetData;
import com.evrelix.statusbar.ui.common.InsetListener;
import com.evrelix.statusbar.ui.common.ViewInjectorKt;
import com.evrelix.statusbar.ui.gestures.lists.ActionPickerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import unnamed.Action;
import unnamed.ActionInfo;
import unnamed.ActionItem;
import unnamed.ActionSettings;
import unnamed.AdController;
import unnamed.Ads;
import unnamed.BasePreferenceFragment;
import unnamed.ContextClickListener;
import unnamed.ExternalActions;
import unnamed.GestureManager;
import unnamed.GesturesViewModel;
import unnamed.IconUpdateJob;
import unnamed.PrefUtils;
import unnamed.PrefsHelper;
import unnamed.PrefsNames;
import unnamed.StatusBarSettings;
import unnamed.SyncActionJob;
import unnamed.ToolbarListener;

/**
 * Implements the preference change listener itself, so one handler serves both changes delivered
 * by the registered listener and the direct calls made after picker results and resets.
 */
public final class GesturesFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener,
    InsetListener, ToolbarListener {

    /**
     * Resolved lazily: the first getValue call, made in onCreate, gets the GesturesViewModel from
     * this fragment's ViewModelStore through the default factory, and later calls return that same
     * instance.
     */
    public final ViewModelLazy<GesturesViewModel> viewModel = new ViewModelLazy<>(JvmClassMappingKt.getKotlinClass(GesturesViewModel.class),
            this::getViewModelStore, this::getDefaultViewModelProviderFactory);

    /**
     * Set in onCreatePreferences from the inflated XML and null before it. onCreate,
     * resetToDefaults and refreshPreferences use them without null checks, so they depend on that
     * call having run.
     */
    public IconPreference singleTapPref, doubleTapPref, longPressPref, leftSwipePref, rightSwipePref;

    /**
     * Picker entries; updatePreference takes the row icon from the iconRes of the first entry
     * whose action matches. PREVIOUS_APP and NEXT_APP have no entry here, so they can't be chosen
     * from these lists, and if stored they get a title but no icon. The swipe pickers receive a
     * filtered copy of this list, not this list itself.
     */
    public final ArrayList<ActionItem> actionItems = new ArrayList<>(Arrays.asList(
            new ActionItem(Action.NONE, R.string.action_none, 0, 0, 24
            ),
            new ActionItem(Action.TURN_OFF_SCREEN, R.string.action_turn_off_screen,
                    R.drawable.ic_power, 28, 16
            ),
            new ActionItem(Action.OPEN_APP, R.string.action_open_app, R.drawable.ic_apps,
                    0, 8
            ),
            new ActionItem(Action.OPEN_SHORTCUT, R.string.action_open_shortcut,
                    R.drawable.ic_shortcut, 0, 8
            ),
            new ActionItem(Action.SCREENSHOT, R.string.action_screenshot,
                    R.drawable.ic_screenshot, 28, 16
            ),
            new ActionItem(Action.SPLIT_SCREEN, R.string.action_split_screen,
                    R.drawable.ic_split_screen, 24, 16
            ),

            new ActionItem(Action.POWER_OFF_DIALOG, R.string.action_power_off_dialog,
                    R.drawable.ic_plug, 0, 24
            ),
            new ActionItem(Action.BACK, R.string.action_back, R.drawable.ic_back, 0, 24),
            new ActionItem(Action.HOME, R.string.action_home, R.drawable.ic_home, 0, 24),
            new ActionItem(Action.RECENTS, R.string.action_recents, R.drawable.ic_recents,
                    0, 24
            ),
            new ActionItem(Action.TORCH, R.string.action_torch, R.drawable.ic_torch, 0, 8),
            new ActionItem(Action.TOGGLE_ROTATION, R.string.action_toggle_rotation,
                    R.drawable.ic_rotate_auto, 0, 8
            ),
            new ActionItem(Action.TOGGLE_DND, R.string.action_toggle_dnd,
                    R.drawable.aosp_dnd, 0, 24
            ),
            new ActionItem(Action.EXPAND_NOTIFICATIONS, R.string.action_expand_notification,
                    R.drawable.ic_notification_panel, 0, 24
            ),
            new ActionItem(Action.EXPAND_QUICK_SETTINGS,
                    R.string.action_expand_quick_settings,
                    R.drawable.ic_quick_settings_panel, 0, 24
            ),

            new ActionItem(Action.SET_BRIGHTNESS, R.string.action_set_brightness,
                    R.drawable.brightness, 0, 24
            ),
            new ActionItem(Action.SET_MEDIA_VOLUME,
                    R.string.action_set_media_volume, R.drawable.music, 0, 24
            ),
            new ActionItem(Action.SET_RING_VOLUME,
                    R.string.action_set_ring_volume,
                    R.drawable.ic_ring_volume, 0, 24
            ),
            new ActionItem(Action.SET_NOTIFICATION_VOLUME,
                    R.string.action_set_notification_volume, R.drawable.notifications, 0, 24
            ),
            new ActionItem(Action.SET_ALARM_VOLUME,
                    R.string.action_set_alarm_volume, R.drawable.alarm, 0, 24
            ),
            new ActionItem(Action.SET_VOICE_CALL_VOLUME,
                    R.string.action_set_voice_call_volume,
                    R.drawable.ic_phone_in_talk, 0, 24)
    ));

    /**
     * PreferenceFragmentCompat calls this from inside its own onCreate, so every field assigned
     * here is set once super.onCreate in onCreate returns.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public final void onCreatePreferences(String rootKey) {
        // Inflating must come first; until then findPreference finds nothing and every cast below
        // would yield null.
        setPreferencesFromResource(R.xml.pref_gestures, rootKey);

        final Context context = requireContext();

        // Each row is looked up by its string resource key and cast to IconPreference, so the XML
        // must declare these keys with that type or the cast throws.
        singleTapPref = (IconPreference) findPreference(getString(R.string.key_single_tap_action));
        doubleTapPref = (IconPreference) findPreference(getString(R.string.key_double_tap_action));
        longPressPref = (IconPreference) findPreference(getString(R.string.key_long_press_action));
        leftSwipePref = (IconPreference) findPreference(getString(R.string.key_swipe_left_action));
        rightSwipePref = (IconPreference) findPreference(getString(R.string.key_swipe_right_action));

        // The blacklist row opens its screen through ContextClickListener rather than
        // setPickerIntent; its result arrives in onActivityResult as a string array.
        findPreference(getString(R.string.key_gesture_app_blacklist))
                .setOnPreferenceClickListener(new ContextClickListener(this, context, 9));

        // The ad row is found by the literal key "ad" and handed to the shared Ads controller,
        // which is cast to AdController.
        SingleAdPreference adPref = (SingleAdPreference) findPreference("ad");
        AdController adController = (AdController) Ads.getInstance().controller;
        adController.bindAd(adPref);

        // On Android 12 (S) and above the method ends here, so the two fullscreen switches are
        // made visible only on earlier releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return;
        }

        findPreference(getString(R.string.key_force_disabled_in_fullscreen_gestures)).setVisible(true);
        findPreference(getString(R.string.key_show_in_fullscreen_gestures)).setVisible(true);
    }

    /**
     * Wires each action row to a picker intent and subscribes to settings changes; the row fields
     * it uses come from onCreatePreferences.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public final void onCreate(Bundle savedInstanceState) {
        // Must run first: it triggers onCreatePreferences, which assigns the row fields that
        // setPickerIntent and refreshPreferences dereference below.
        super.onCreate(savedInstanceState);

        // Brightness and the five volume actions; the swipe pickers leave these out.
        List<Action> noVolumeControlActionList = Arrays.asList(
                Action.SET_BRIGHTNESS, Action.SET_VOICE_CALL_VOLUME, Action.SET_ALARM_VOLUME,
                Action.SET_NOTIFICATION_VOLUME, Action.SET_RING_VOLUME, Action.SET_MEDIA_VOLUME
        );

        // Keeps actionItems order minus those six entries. For example NONE, TURN_OFF_SCREEN and
        // OPEN_APP stay, while SET_BRIGHTNESS and SET_MEDIA_VOLUME are dropped.
        ArrayList<ActionItem> filteredActionList = new ArrayList<>();
        for (ActionItem item : actionItems) {
            if (!noVolumeControlActionList.contains(item.action))
                filteredActionList.add(item);
        }

        // Tap and long press pickers get the full list as a Serializable extra, and the two swipe
        // pickers get the filtered one. Each intent is built once here and reused on every click
        // of its row.
        Intent singleTapPickerIntent = new Intent(getContext(), ActionPickerActivity.class)
                .putExtra("extra_list_data", actionItems);
        Intent doubleTapPickerIntent = new Intent(getContext(), ActionPickerActivity.class)
                .putExtra("extra_list_data", actionItems);
        Intent longPressPickerIntent = new Intent(getContext(), ActionPickerActivity.class)
                .putExtra("extra_list_data", actionItems);
        Intent leftSwipePickerIntent = new Intent(getContext(), ActionPickerActivity.class)
                .putExtra("extra_list_data", filteredActionList);
        Intent rightSwipePickerIntent = new Intent(getContext(), ActionPickerActivity.class)
                .putExtra("extra_list_data", filteredActionList);

        // Setup the click listeners
        setPickerIntent(singleTapPref, SINGLE_TAP_REQUEST_CODE, singleTapPickerIntent);
        setPickerIntent(doubleTapPref, DOUBLE_TAP_REQUEST_CODE, doubleTapPickerIntent);
        setPickerIntent(longPressPref, LONG_PRESS_REQUEST_CODE, longPressPickerIntent);
        setPickerIntent(leftSwipePref, LEFT_SWIPE_REQUEST_CODE, leftSwipePickerIntent);
        setPickerIntent(rightSwipePref, RIGHT_SWIPE_REQUEST_CODE, rightSwipePickerIntent);

        // Draws the rows once now. The observer registered next is tied to this fragment's
        // lifecycle; it ignores the emitted settings and rereads everything through
        // refreshPreferences.
        refreshPreferences();
        // Refresh the shown actions whenever the settings change
        FlowLiveDataConversions.asLiveData(((GesturesViewModel) viewModel.getValue()).settingsRepository.getSettingsFlow())
                .observe(this, settings -> refreshPreferences());
    }

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The values
     * must stay distinct, and must be compile-time constants because they serve as switch case
     * labels.
     */
    public final static int SINGLE_TAP_REQUEST_CODE = 0;
    public final static int DOUBLE_TAP_REQUEST_CODE = 1;
    public final static int LONG_PRESS_REQUEST_CODE = 4;
    public final static int LEFT_SWIPE_REQUEST_CODE = 2;
    public final static int RIGHT_SWIPE_REQUEST_CODE = 3;
    public final static int BLACKLIST_REQUEST_CODE = 5;

    /**
     * Adds the row's key to the intent so the picker knows which row it serves, then makes a click
     * start the picker for a result under requestCode.
     */
    public final void setPickerIntent(Preference preference, int requestCode, Intent intent) {
        // Mutates the passed intent, which this method then holds in its click listener.
        intent.putExtra("extra_pref_key", preference.getKey());
        // Returning true marks the click as handled, so the preference does no default click
        // handling of its own.
        preference.setOnPreferenceClickListener(it -> {
            startActivityForResult(intent, requestCode);
            return true;
        });
    }

    /**
     * Routes picker results by request code: the five gesture codes save an action string under
     * that gesture's key, and the blacklist code saves a string set. Other codes are ignored.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requireContext throws if the fragment is no longer attached when the result arrives.
        final Context context = requireContext();

        switch (requestCode) {
            case SINGLE_TAP_REQUEST_CODE:
            case DOUBLE_TAP_REQUEST_CODE:
            case LEFT_SWIPE_REQUEST_CODE:
            case RIGHT_SWIPE_REQUEST_CODE:
            case LONG_PRESS_REQUEST_CODE:
                // A cancelled picker or a result without data leaves the stored action unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    SharedPreferences sp = PrefsHelper.getPrefs(context, 0);
                    // The picker returns its chosen entry under "extra_list_data_item" as a
                    // Serializable ActionItem.
                    ActionItem item = (ActionItem) data.getSerializableExtra("extra_list_data_item");
                    // A missing item is logged and sent to Crashlytics as a non-fatal exception,
                    // and nothing is saved.
                    if (item == null) {
                        RuntimeException ex = new RuntimeException("listData null");
                        Log.e("SuperStatusBar", "", ex);
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        return;
                    }
                    Action action = item.action;
                    String value;
                    // Turns the enum into the string stored in preferences, one key_action_*
                    // resource per action. For example picking BACK stores the key_action_back
                    // string under the gesture's key.
                    switch (action) {
                        case HOME:
                            value = context.getString(R.string.key_action_home);
                            break;
                        case BACK:
                            value = context.getString(R.string.key_action_back);
                            break;
                        case RECENTS:
                            value = context.getString(R.string.key_action_recents);
                            break;
                        case TORCH:
                            value = context.getString(R.string.key_action_torch);
                            break;
                        case TOGGLE_ROTATION:
                            value = context.getString(R.string.key_action_toggle_rotation);
                            break;
                        case OPEN_APP:
                            value = context.getString(R.string.key_action_open_app);
                            break;
                        case POWER_OFF_DIALOG:
                            value = context.getString(R.string.key_action_power_off_dialog);
                            break;
                        case NONE:
                            value = context.getString(R.string.key_action_none);
                            break;
                        case TURN_OFF_SCREEN:
                            value = context.getString(R.string.key_action_turn_off_screen);
                            break;
                        case SPLIT_SCREEN:
                            value = context.getString(R.string.key_action_split_screen);
                            break;
                        case SCREENSHOT:
                            value = context.getString(R.string.key_action_screenshot);
                            break;
                        case EXPAND_NOTIFICATIONS:
                            value = context.getString(R.string.key_action_expand_notification);
                            break;
                        case EXPAND_QUICK_SETTINGS:
                            value = context.getString(R.string.key_action_expand_quick_settings);
                            break;
                        case OPEN_SHORTCUT:
                            value = context.getString(R.string.key_action_open_shortcut);
                            break;
                        case SET_BRIGHTNESS:
                            value = context.getString(R.string.key_action_set_brightness);
                            break;
                        case SET_MEDIA_VOLUME:
                            value = context.getString(R.string.key_action_set_media_volume);
                            break;
                        case SET_RING_VOLUME:
                            value = context.getString(R.string.key_action_set_ring_volume);
                            break;
                        case SET_NOTIFICATION_VOLUME:
                            value = context.getString(R.string.key_action_set_notification_volume);
                            break;
                        case SET_ALARM_VOLUME:
                            value = context.getString(R.string.key_action_set_alarm_volume);
                            break;
                        case SET_VOICE_CALL_VOLUME:
                            value = context.getString(R.string.key_action_set_voice_call_volume);
                            break;
                        case PREVIOUS_APP:
                            value = context.getString(R.string.key_action_previous_app);
                            break;
                        case NEXT_APP:
                            value = context.getString(R.string.key_action_next_app);
                            break;
                        case TOGGLE_DND:
                            value = context.getString(R.string.key_action_toggle_dnd);
                            break;
                        // An action with no stored string here throws
                        // NoWhenBranchMatchedException, so each new Action constant needs a case
                        // in this switch.
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    String key;
                    // Picks the preference key from the request code. For example
                    // DOUBLE_TAP_REQUEST_CODE (1) saves under key_double_tap_action.
                    switch (requestCode) {
                        case SINGLE_TAP_REQUEST_CODE:
                            key = getString(R.string.key_single_tap_action);
                            break;
                        case DOUBLE_TAP_REQUEST_CODE:
                            key = getString(R.string.key_double_tap_action);
                            break;
                        case LEFT_SWIPE_REQUEST_CODE:
                            key = getString(R.string.key_swipe_left_action);
                            break;
                        case RIGHT_SWIPE_REQUEST_CODE:
                            key = getString(R.string.key_swipe_right_action);
                            break;
                        case LONG_PRESS_REQUEST_CODE:
                            key = getString(R.string.key_long_press_action);
                            break;
                        // Not reachable for the five codes the outer switch lets through; any
                        // other code would end here without saving.
                        default:
                            return;
                    }
                    // apply writes asynchronously, but the in-memory SharedPreferences already
                    // holds the new value, so the handler called next reads it.
                    sp.edit().putString(key, value).apply();
                    // The change listener is registered only from onResume to onPause, so the
                    // handler is called directly to push the action to GestureManager and redraw
                    // this row.
                    onSharedPreferenceChanged(sp, key);
                    // Redraws all five rows, including the one the handler just updated.
                    refreshPreferences();
                }
                break;
            // The blacklist screen returns the selected entries as a string array under the same
            // extra name.
            case BLACKLIST_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String[] res = data.getStringArrayExtra("extra_list_data_item");
                    // A null array leaves the stored blacklist unchanged.
                    if (res != null) {
                        String key = context.getString(R.string.key_gesture_app_blacklist);
                        // Opened in mode 0 (private) under the name PrefsNames gives, while the
                        // action results above go through PrefsHelper.getPrefs.
                        SharedPreferences sp = context.getSharedPreferences(PrefsNames.getName(context), 0);
                        // Stored as a set, so a name repeated in the array is kept once.
                        sp.edit().putStringSet(key, new LinkedHashSet<>(Arrays.asList(res))).apply();
                        // Called directly for the same reason as the gesture results: the
                        // registered listener may not be active yet.
                        onSharedPreferenceChanged(sp, key);
                    }
                }
                break;
        }
    }

    /**
     * Puts every gesture setting on this screen back to its resource default. The five action keys
     * are written straight to preferences, and the switches and list are set through their
     * preference objects.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public final void resetToDefaults() {
        Context context = requireContext();
        // Opened in mode 0 (private) under the name PrefsNames gives.
        SharedPreferences sp = context.getSharedPreferences(PrefsNames.getName(context), 0);

        // Built from the row fields, so it relies on onCreatePreferences having run.
        List<String> gestureKeys = Arrays.asList(
                singleTapPref.getKey(), doubleTapPref.getKey(),
                longPressPref.getKey(), leftSwipePref.getKey(),
                rightSwipePref.getKey()
        );
        // Only the OPEN_SHORTCUT branch below uses this DAO.
        ShortcutDao repository = AppDatabase.getInstance(context).shortcutDao();
        // Runs before the defaults are written, because ActionSettings.getAction has to see the
        // current actions. After the reset each key would read its default instead.
        for (String key : gestureKeys) {
            Action action = ActionSettings.getAction(context, key);
            switch (action) {
                case OPEN_SHORTCUT:
                    // Each gesture currently set to OPEN_SHORTCUT gets a SyncActionJob with its
                    // key, the context and the DAO, launched on the main dispatcher in
                    // GlobalScope. The job is therefore not cancelled when this fragment goes
                    // away.
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(),
                            CoroutineStart.DEFAULT, new SyncActionJob(key, context, repository));
                    break;
                default:
                    break;
            }
        }

        // Reset all actions to their default
        sp.edit()
                .putString(singleTapPref.getKey(), getString(R.string.default_action_single_tap))
                .putString(doubleTapPref.getKey(), getString(R.string.default_action_double_tap))
                .putString(longPressPref.getKey(), getString(R.string.default_action_long_press))
                .putString(leftSwipePref.getKey(), getString(R.string.default_action_swipe_left))
                .putString(rightSwipePref.getKey(), getString(R.string.default_action_swipe_right))
                .apply();

        // These five calls push the defaults to GestureManager and redraw each row, whether or not
        // the registered listener is active.
        onSharedPreferenceChanged(sp, singleTapPref.getKey());
        onSharedPreferenceChanged(sp, doubleTapPref.getKey());
        onSharedPreferenceChanged(sp, longPressPref.getKey());
        onSharedPreferenceChanged(sp, leftSwipePref.getKey());
        onSharedPreferenceChanged(sp, rightSwipePref.getKey());

        // Setting these through the preference objects changes the visible switches as well as
        // their stored values, which the action rows above get from the direct handler calls
        // instead.
        SwitchPreferenceCompat enableGestures = (SwitchPreferenceCompat) findPreference(getString(R.string.key_enable_gestures));
        enableGestures.setChecked(getResources().getBoolean(R.bool.default_enable_gestures));
        SwitchPreferenceCompat dragAction = (SwitchPreferenceCompat) findPreference(getString(R.string.key_drag_action));
        dragAction.setChecked(getResources().getBoolean(R.bool.default_action_drag));
        SwitchPreferenceCompat vibrateOnGesture = (SwitchPreferenceCompat) findPreference(getString(R.string.key_vibrate_on_gesture));
        vibrateOnGesture.setChecked(getResources().getBoolean(R.bool.default_vibrate_on_gesture));

        // Resets the quick expand position to its default string.
        ListPreference quickExpandPos = (ListPreference) findPreference(getString(R.string.key_quick_expand_position));
        quickExpandPos.setValue(getString(R.string.default_quick_expand_position));

        // This switch and the next exist on every release but are made visible only below Android
        // 12; they are reset either way.
        SwitchPreferenceCompat showInFullscreen = (SwitchPreferenceCompat) findPreference(getString(R.string.key_show_in_fullscreen_gestures));
        showInFullscreen.setChecked(getResources().getBoolean(R.bool.default_show_in_fullscreen_gestures));
        SwitchPreferenceCompat disableInFullscreen = (SwitchPreferenceCompat) findPreference(getString(R.string.key_force_disabled_in_fullscreen_gestures));
        disableInFullscreen.setChecked(getResources().getBoolean(R.bool.default_force_disabled_in_fullscreen_gestures));

        // The last step of the reset: the landscape hiding switch goes back to its default.
        SwitchPreferenceCompat hideInLandscape = (SwitchPreferenceCompat) findPreference(getString(R.string.key_gestures_hide_in_landscape));
        hideInLandscape.setChecked(getResources().getBoolean(R.bool.default_gestures_hide_in_landscape));
    }

    /**
     * Compares the key against each handled key in turn and returns after the first match, so each
     * key triggers exactly one branch and keys not listed here are ignored. The value is reread
     * through ActionSettings, PrefUtils or PrefsHelper, not from the sharedPreferences argument.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // requireContext throws if this runs while the fragment is detached.
        final Context context = requireContext();

        // Vibration only updates the GestureManager field; unlike drag and enable below, apply is
        // not called.
        if (Objects.equals(key, getString(R.string.key_vibrate_on_gesture))) {
            GestureManager gestureManager = GestureManager.instance;
            if (gestureManager != null) {
                // readBoolean gets the default from the bool resource, so a key that was never
                // written reads as R.bool.default_vibrate_on_gesture.
                gestureManager.vibrateOnGesture = PrefUtils.readBoolean(context, R.bool.default_vibrate_on_gesture,
                        PrefsHelper.getPrefs(context, 0), context.getString(R.string.key_vibrate_on_gesture));
            }
            return;
        }

        // Drag and enable both update a GestureManager flag and then call apply; when no
        // GestureManager instance exists the change only stays in preferences.
        if (Objects.equals(key, getString(R.string.key_drag_action))) {
            GestureManager gestureManager = GestureManager.instance;
            if (gestureManager != null) {
                gestureManager.dragAction = PrefUtils.readBoolean(context, R.bool.default_action_drag,
                        PrefsHelper.getPrefs(context, 0), context.getString(R.string.key_drag_action));
                gestureManager.apply();
            }
            return;
        }

        if (Objects.equals(key, getString(R.string.key_enable_gestures))) {
            GestureManager gestureManager = GestureManager.instance;
            if (gestureManager != null) {
                gestureManager.gesturesEnabled = PrefUtils.readBoolean(context, R.bool.default_enable_gestures,
                        PrefsHelper.getPrefs(context, 0), context.getString(R.string.key_enable_gestures));
                gestureManager.apply();
            }
            return;
        }

        // Each of the five action branches reads the action through its ActionSettings getter.
        // When a GestureManager exists it stores the action, calls updateActions and then apply.
        // The row is redrawn even when no GestureManager exists.
        if (Objects.equals(key, getString(R.string.key_single_tap_action))) {
            Action action = ActionSettings.getSingleTap(context);
            GestureManager gestureManager = GestureManager.instance;
            if (gestureManager != null) {
                gestureManager.singleTapAction = action;
                gestureManager.updateActions();
                gestureManager.apply();
            }
            // Looks the row up again by key rather than using the field, which gives the same
            // preference.
            updatePreferenceForKey(key, action);
            return;
        }

        if (Objects.equals(key, getString(R.string.key_double_tap_action))) {
            Action action = ActionSettings.getDoubleTap(context);
            GestureManager gestureManager = GestureManager.instance;
            if (gestureManager != null) {
                gestureManager.doubleTapAction = action;
                gestureManager.updateActions();
                gestureManager.apply();
            }
            updatePreferenceForKey(key, action);
            return;
        }

        if (Objects.equals(key, getString(R.string.key_long_press_action))) {
            Action action = ActionSettings.getLongPress(context);
            GestureManager gestureManager = GestureManager.instance;
            if (gestureManager != null) {
                gestureManager.longPressAction = action;
                gestureManager.updateActions();
                gestureManager.apply();
            }
            updatePreferenceForKey(key, action);
            return;
        }

        if (Objects.equals(key, getString(R.string.key_swipe_left_action))) {
            Action action = ActionSettings.getSwipeLeft(context);
            GestureManager gestureManager = GestureManager.instance;
            if (gestureManager != null) {
                gestureManager.swipeLeftAction = action;
                gestureManager.updateActions();
                gestureManager.apply();
            }
            updatePreferenceForKey(key, action);
            return;
        }

        if (Objects.equals(key, getString(R.string.key_swipe_right_action))) {
            Action action = ActionSettings.getSwipeRight(context);
            GestureManager gestureManager = GestureManager.instance;
            if (gestureManager != null) {
                gestureManager.swipeRightAction = action;
                gestureManager.updateActions();
                gestureManager.apply();
            }
            updatePreferenceForKey(key, action);
            return;
        }

        // The position comes from ActionSettings.getQuickExpandPosition, and apply is called so
        // the manager takes it up.
        if (Objects.equals(key, getString(R.string.key_quick_expand_position))) {
            GestureManager gestureManager = GestureManager.instance;
            if (gestureManager != null) {
                gestureManager.quickExpandPosition = ActionSettings.getQuickExpandPosition(context);
                gestureManager.apply();
            }
            return;
        }

        // The three fullscreen and landscape flags go to StatusBarSettings.instance instead of
        // GestureManager, and each is skipped when that instance is null.
        if (Objects.equals(key, getString(R.string.key_show_in_fullscreen_gestures))) {
            StatusBarSettings settings = StatusBarSettings.instance;
            if (settings != null) {
                settings.showInFullscreen = PrefUtils.readBoolean(context, R.bool.default_show_in_fullscreen_gestures,
                        PrefsHelper.getPrefs(context, 0), context.getString(R.string.key_show_in_fullscreen_gestures));
            }
            return;
        }

        if (Objects.equals(key, getString(R.string.key_force_disabled_in_fullscreen_gestures))) {
            StatusBarSettings settings = StatusBarSettings.instance;
            if (settings != null) {
                settings.forceDisabledInFullscreen = PrefUtils.readBoolean(context,
                        R.bool.default_force_disabled_in_fullscreen_gestures, PrefsHelper.getPrefs(context, 0),
                        context.getString(R.string.key_force_disabled_in_fullscreen_gestures));
            }
            return;
        }

        if (Objects.equals(key, getString(R.string.key_gestures_hide_in_landscape))) {
            StatusBarSettings settings = StatusBarSettings.instance;
            if (settings != null) {
                settings.hideInLandscape = PrefUtils.readBoolean(context, R.bool.default_gestures_hide_in_landscape,
                        PrefsHelper.getPrefs(context, 0), context.getString(R.string.key_gestures_hide_in_landscape));
                // Only the landscape flag is followed by updateFullscreen with the current system
                // UI state; the two fullscreen flags are only stored.
                settings.updateFullscreen(settings.sysUiController.state);
            }
            return;
        }

        // The last branch, so it needs no return. The blacklist set is reread through
        // ActionSettings and applied.
        if (Objects.equals(key, getString(R.string.key_gesture_app_blacklist))) {
            GestureManager gestureManager = GestureManager.instance;
            if (gestureManager != null) {
                gestureManager.appBlacklist = ActionSettings.getAppBlacklist(context);
                gestureManager.apply();
            }
        }
    }

    /**
     * Redraws one row for an action along one of three paths. OPEN_APP takes the label and icon
     * from ExternalActions. OPEN_SHORTCUT hands the row to a background IconUpdateJob. Every other
     * action gets a string title, an icon from actionItems and the theme's secondary text tint.
     */
    public final void updatePreference(IconPreference pref, Action action) {

        Context context = requireContext();

        // OPEN_APP skips to the ExternalActions lookup at the end of the method, and OPEN_SHORTCUT
        // to the IconUpdateJob launch just before it.
        if (action != Action.OPEN_APP) {
            if (action != Action.OPEN_SHORTCUT) {
                String title;
                // Maps each action to its display string. An action with no case here throws
                // NoWhenBranchMatchedException.
                switch (action) {
                    case NONE:
                        title = context.getString(R.string.action_none);
                        break;
                    case TURN_OFF_SCREEN:
                        title = context.getString(R.string.action_turn_off_screen);
                        break;
                    case OPEN_APP:
                        title = context.getString(R.string.action_open_app);
                        break;
                    case OPEN_SHORTCUT:
                        title = context.getString(R.string.action_open_shortcut);
                        break;
                    case SCREENSHOT:
                        title = context.getString(R.string.action_screenshot);
                        break;
                    case PREVIOUS_APP:
                        title = context.getString(R.string.action_previous_app);
                        break;
                    case NEXT_APP:
                        title = context.getString(R.string.action_next_app);
                        break;
                    case SPLIT_SCREEN:
                        title = context.getString(R.string.action_split_screen);
                        break;
                    case POWER_OFF_DIALOG:
                        title = context.getString(R.string.action_power_off_dialog);
                        break;
                    case BACK:
                        title = context.getString(R.string.action_back);
                        break;
                    case HOME:
                        title = context.getString(R.string.action_home);
                        break;
                    case RECENTS:
                        title = context.getString(R.string.action_recents);
                        break;
                    case TORCH:
                        title = context.getString(R.string.action_torch);
                        break;
                    case TOGGLE_ROTATION:
                        title = context.getString(R.string.action_toggle_rotation);
                        break;
                    case EXPAND_NOTIFICATIONS:
                        title = context.getString(R.string.action_expand_notification);
                        break;
                    case EXPAND_QUICK_SETTINGS:
                        title = context.getString(R.string.action_expand_quick_settings);
                        break;
                    case SET_BRIGHTNESS:
                        title = context.getString(R.string.action_set_brightness);
                        break;
                    case SET_MEDIA_VOLUME:
                        title = context.getString(R.string.action_set_media_volume);
                        break;
                    case SET_RING_VOLUME:
                        title = context.getString(R.string.action_set_ring_volume);
                        break;
                    case SET_NOTIFICATION_VOLUME:
                        title = context.getString(R.string.action_set_notification_volume);
                        break;
                    case SET_ALARM_VOLUME:
                        title = context.getString(R.string.action_set_alarm_volume);
                        break;
                    case SET_VOICE_CALL_VOLUME:
                        title = context.getString(R.string.action_set_voice_call_volume);
                        break;
                    case TOGGLE_DND:
                        title = context.getString(R.string.action_toggle_dnd);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                pref.setTitle(title);

                // The loop takes the first entry with a matching action. If no entry matches,
                // actionItem stays null and the row shows no icon.
                ActionItem actionItem = null;
                for (ActionItem item : actionItems) {
                    if (item.action == action) {
                        actionItem = item;
                        break;
                    }
                }
                // A missing entry and an entry with iconRes 0 both clear the icon. NONE,
                // PREVIOUS_APP and NEXT_APP take this path, the last two because they have no
                // entry.
                int iconRes = actionItem != null ? actionItem.iconRes : 0;
                // Both the stored drawable and the bound image view are cleared; iconView may be
                // null, and then only the field changes.
                if (iconRes == 0) {
                    pref.iconDrawable = null;
                    AppCompatImageView iconView = pref.iconView;
                    if (iconView != null) {
                        iconView.setImageDrawable(null);
                    }
                } else {
                    // The drawable is loaded through the preference's own context, then stored on
                    // the preference and shown in the image view when one is bound.
                    Drawable drawable = pref.iconDrawable = pref.getContext().getDrawable(iconRes);
                    AppCompatImageView iconView = pref.iconView;
                    if (iconView != null) {
                        iconView.setImageDrawable(drawable);
                    }
                }

                // Resolves colorTextSecondary from the current theme, following references, and
                // uses the resulting color data as the icon tint.
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.colorTextSecondary, typedValue, true);
                pref.setIconTint(typedValue.data);
                return;
            }

            // Shortcut details are loaded in the background
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(),
                    CoroutineStart.DEFAULT, new IconUpdateJob(pref, context));
            return;
        }

        // App rows get their label and icon from ExternalActions, looked up by the row's key.
        ActionInfo info = ExternalActions.getActionInfo(context, pref.getKey());
        // With no info, the row keeps whatever title and icon it already had.
        if (info == null) return;
        pref.setTitle(info.label);
        Drawable drawable = pref.iconDrawable = info.icon;
        AppCompatImageView iconView = pref.iconView;
        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
        // A null tint lets the app icon keep its own colors, unlike the tinted built-in action
        // icons.
        pref.setIconTint(null);
    }

    /**
     * The cast fails or passes null on if the key is not an IconPreference on this screen, so only
     * the five action keys should reach here.
     */
    public final void updatePreferenceForKey(String key, Action action) {
        updatePreference((IconPreference) findPreference(key), action);
    }

    /**
     * Rereads all five actions from ActionSettings and redraws each row. It is called on creation,
     * on every settings flow emission and on premium detection, and it requires the row fields to
     * be set.
     */
    public final void refreshPreferences() {

        Context context = requireContext();

        // Update the shown actions from the saved settings
        updatePreference(singleTapPref, ActionSettings.getSingleTap(context));
        updatePreference(doubleTapPref, ActionSettings.getDoubleTap(context));
        updatePreference(longPressPref, ActionSettings.getLongPress(context));
        updatePreference(leftSwipePref, ActionSettings.getSwipeLeft(context));
        updatePreference(rightSwipePref, ActionSettings.getSwipeRight(context));

    }

    /** The host tells of premium: the rows are shown anew. */
    public final void onPremiumDetected() {
        refreshPreferences();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registers on the preference manager's SharedPreferences; from now until onPause, changes
        // to that store reach onSharedPreferenceChanged.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregisters so that no changes are delivered while the fragment is not resumed. Picker
        // and reset code calls the handler directly to cover that gap.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Passes the insets to the list view; getListView is only non-null once the fragment's view
     * exists.
     */
    @Override
    public final void onApplyInsets(InsetData insets) {
        //noinspection ConstantConditions
        ViewInjectorKt.applyInsets(getListView(), insets);
    }
}
