/*
 * Routes a one-argument callback to one of many small handlers chosen by the integer kind, each
 * acting on the single target object captured at construction. Many kinds take a Boolean or a
 * purchase state from an observer and then refresh a preference screen, unlock a picker adapter,
 * or update the main screen's premium menu item and button. The others format text, replace
 * corrupted session data, prune dated usage sets, complete a Completable or forward to a
 * transformer. Kind and target are fixed once built, so an instance always runs the same branch,
 * and each kind must be paired with a target of the type its branch casts to.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.ui.common.preference.StatusBarIconBlacklistSwitchPreference;
import com.evrelix.statusbar.app.ui.gestures.GesturesFragment;
import com.evrelix.statusbar.app.ui.gestures.lists.ActionPickerActivity;
import com.evrelix.statusbar.app.ui.home.MainActivity;
import com.evrelix.statusbar.app.ui.preview.style.StylePreviewActivity;
import com.evrelix.statusbar.app.ui.sliders.MainSliderFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class CallbackDispatcher implements ResultCallback {
    /**
     * Selects the switch branch in invoke; values 0 to 16 pick a numbered case, and any other
     * value falls to the default style-preview branch.
     */
    public final int kind;

    /**
     * The object each branch casts and acts on; its required type depends on kind, and a mismatch
     * fails with ClassCastException only when invoke runs.
     */
    public final Object target;

    /**
     * Builds the kind-9 dispatcher, whose invoke completes the given Completable with null.
     */
    public CallbackDispatcher(Completable completable, CompletionOwner owner) {
        kind = 9;
        target = completable;
    }

    /**
     * Runs the branch for kind with obj as its argument; side-effect branches return the shared
     * UnitValue, case 5 returns null, and cases 0, 3, 10 and 12 return a computed string or
     * object.
     */
    @Override
    public final Object invoke(Object obj) {
        int i = kind;
        // Stays 0 unless the install-time lookup in case 7 succeeds.
        long j = 0;
        UnitValue unit = UnitValue.INSTANCE;
        Object obj2 = target;
        switch (i) {
            case 0:
                // Prints a placeholder instead of the collection itself, so a collection that
                // contains itself does not recurse forever when turned into text.
                return obj == ((BaseCollection) obj2) ? "(this Collection)" : String.valueOf(obj);
            case 1:
                ActionPickerActivity actionPickerActivity = (ActionPickerActivity) obj2;
                Boolean bool = (Boolean) obj;
                int i3 = ActionPickerActivity.classState;
                // A true argument unlocks the picker; the flag is set before refresh so the redraw
                // sees it, and a missing adapter is reported as uninitialized.
                if (bool.booleanValue()) {
                    PickerAdapter pickerAdapter = actionPickerActivity.adapter;
                    if (pickerAdapter != null) {
                        pickerAdapter.unlocked = true;
                        pickerAdapter.refresh();
                    } else {
                        BaseHelper.throwUninitialized("adapter");
                        throw null;
                    }
                }
                return unit;
            case 2:
                BasePreferenceFragment basePreferenceFragment = (GeneralPreferenceFragment) obj2;
                // On true every preference on this fragment's screen is refreshed; cases 4, 6, 8
                // and 16 do the same for their own fragments.
                if (((Boolean) obj).booleanValue()) {
                    PreferenceScreen preferenceScreen = basePreferenceFragment.preferenceHolder.preferenceScreen;
                    preferenceScreen.getClass();
                    PreferenceTools.refreshAll(preferenceScreen);
                }
                return unit;
            case 3:
                SessionDataSerializer sessionDataSerializer = (SessionDataSerializer) obj2;
                DataCorruptionException corruptionException = (DataCorruptionException) obj;
                corruptionException.getClass();
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", corruptionException);
                // Recovers from corrupted stored data by logging it and returning fresh session
                // data built around a newly generated session, with the other two fields null.
                return new SessionData(sessionDataSerializer.sessionGenerator.generate(null), null, null);
            case 4:
                BasePreferenceFragment basePreferenceFragment2 = (GesturesFragment) obj2;
                if (((Boolean) obj).booleanValue()) {
                    PreferenceScreen preferenceScreen2 = basePreferenceFragment2.preferenceHolder.preferenceScreen;
                    preferenceScreen2.getClass();
                    PreferenceTools.refreshAll(preferenceScreen2);
                }
                return unit;
            case 5:
                // Keeps per-day sets current: each set-valued preference either shrinks to just
                // today's key or is removed, and the total key then holds how many sets kept it.
                // With three sets of which two contain today's key, two become one-element sets,
                // one is removed and the total becomes 2.
                UsageCounter usageCounter = (UsageCounter) obj2;
                MutablePrefs mutablePrefs = (MutablePrefs) obj;
                PrefKey totalKey = UsageCounter.TOTAL_KEY;
                Map map = mutablePrefs.asMap();
                Map entries = mutablePrefs.entries;
                long j2 = 0;
                // Keep only today's entry in each set and count the sets that still have it
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    if (entry.getValue() instanceof Set) {
                        PrefKey prefKey = (PrefKey) entry.getKey();
                        Set set = (Set) entry.getValue();
                        // Today's key is recomputed for each entry from the current clock.
                        String today = usageCounter.dateKey(System.currentTimeMillis());
                        if (set.contains(today)) {
                            Object[] objArr = {today};
                            HashSet hashSet = new HashSet(1);
                            Object obj3 = objArr[0];
                            Objects.requireNonNull(obj3);
                            if (hashSet.add(obj3)) {
                                mutablePrefs.put(prefKey, Collections.unmodifiableSet(hashSet));
                                j2++;
                            } else {
                                KeyProtoSerializer.throwArgumentError(obj3, "duplicate element: ");
                                return null;
                            }
                        } else {
                            prefKey.getClass();
                            mutablePrefs.checkNotFrozen();
                            entries.remove(prefKey);
                        }
                    }
                }
                // A zero count removes the total key instead of storing 0.
                if (j2 == 0) {
                    totalKey.getClass();
                    mutablePrefs.checkNotFrozen();
                    entries.remove(totalKey);
                } else {
                    mutablePrefs.put(totalKey, j2);
                }
                return null;
            case 6:
                BasePreferenceFragment basePreferenceFragment3 = (ExtraPreferenceFragment) obj2;
                if (((Boolean) obj).booleanValue()) {
                    PreferenceScreen preferenceScreen3 = basePreferenceFragment3.preferenceHolder.preferenceScreen;
                    preferenceScreen3.getClass();
                    PreferenceTools.refreshAll(preferenceScreen3);
                }
                return unit;
            case 7:
                MainActivity mainActivity = (MainActivity) obj2;
                PurchaseState purchaseState = (PurchaseState) obj;
                int i4 = MainActivity.classState;
                Objects.toString(purchaseState);
                GlobalViewModel globalViewModel = mainActivity.viewModel;
                Handler handler = mainActivity.premiumButtonHandler;
                // Purchase state drives both the navigation menu's premium item, hidden once
                // purchased, and the delayed premium button below.
                if (globalViewModel == null) {
                    BaseHelper.throwUninitialized("viewModel");
                    throw null;
                }
                purchaseState.getClass();
                globalViewModel.repository.getClass();
                boolean z = PurchaseStates.isPurchased(purchaseState);
                // Drops anything still queued on the purchase handler before this state is
                // applied.
                mainActivity.purchaseHandler.removeCallbacksAndMessages(null);
                BindingHolder binding = mainActivity.binding;
                if (binding == null) {
                    BaseHelper.throwUninitialized("binding");
                    throw null;
                }
                ((NavigationView) binding.navigation).getMenu().findItem(R.id.nav_premium).setVisible(!z);
                // The premium button shows only when not purchased, enabled remotely and installed long enough ago
                boolean z2 = true;
                if (!z) {
                    GlobalViewModel globalViewModel2 = mainActivity.viewModel;
                    if (globalViewModel2 == null) {
                        BaseHelper.throwUninitialized("viewModel");
                        throw null;
                    }
                    if (((ConfigReader) globalViewModel2.repository.remoteConfig.values).getBoolean("show_mainactivity_premium_button")) {
                        long currentTimeMillis = System.currentTimeMillis();
                        try {
                            j = mainActivity.getPackageManager().getPackageInfo("com.example.statusbar", 0).firstInstallTime;
                        } catch (PackageManager.NameNotFoundException e2) {
                            Log.e("SuperStatusBar", "", e2);
                            FirebaseCrashlytics.getInstance().recordException(e2);
                        }
                        // Whole hours since first install, rounded down: installed 30.5 hours ago
                        // gives 30, which against a configured minimum of 48 hides the button. If
                        // the package lookup failed, j is 0 and the count runs from the epoch, so
                        // it is very large.
                        long j3 = (currentTimeMillis - j) / 3600000;
                        GlobalViewModel globalViewModel3 = mainActivity.viewModel;
                        if (globalViewModel3 == null) {
                            BaseHelper.throwUninitialized("viewModel");
                            throw null;
                        }
                        if (j3 < ((ConfigReader) globalViewModel3.repository.remoteConfig.values).getLong("mainactivity_premium_button_min_hours_since_install")) {
                            z2 = false;
                        }
                    } else {
                        z2 = false;
                    }
                } else {
                    z2 = false;
                }
                BindingHolder binding2 = mainActivity.binding;
                if (binding2 == null) {
                    BaseHelper.throwUninitialized("binding");
                    throw null;
                }
                ((AppCompatButton) ((MainContentBinding) binding2.content).premiumButton).setVisibility(z2 ? 0 : 8);
                // Any earlier delayed show is cancelled first, so repeated emissions leave at most
                // one pending post and a now hidden button is not shown later.
                handler.removeCallbacksAndMessages(null);
                if (z2) {
                    // The show runnable fires two seconds after an emission that calls for the
                    // button.
                    handler.postDelayed(mainActivity.showPremiumButton, 2000L);
                }
                return unit;
            case 8:
                BasePreferenceFragment basePreferenceFragment4 = (MainSliderFragment) obj2;
                if (((Boolean) obj).booleanValue()) {
                    PreferenceScreen preferenceScreen4 = basePreferenceFragment4.preferenceHolder.preferenceScreen;
                    preferenceScreen4.getClass();
                    PreferenceTools.refreshAll(preferenceScreen4);
                }
                return unit;
            case 9:
                ((Completable) obj2).complete(null);
                return unit;
            case 10:
                GeneratedDescriptor descriptor = (GeneratedDescriptor) obj2;
                int intValue = ((Integer) obj).intValue();
                // Formats the element at intValue as its name, a colon and its descriptor's serial
                // name.
                return descriptor.elementNames[intValue] + ": " + descriptor.elementDescriptor(intValue).serialName();
            case 11:
                NodeHandler nodeHandler = (NodeHandler) obj;
                nodeHandler.getClass();
                ((HandlerHost) obj2).handler = nodeHandler;
                return unit;
            case 12:
                TransformInput transformInput = (TransformInput) obj;
                transformInput.getClass();
                // Passes the input straight to the captured transformer and returns its result
                // unchanged.
                return ((Transformer) obj2).transform(transformInput);
            case 13:
                StatusBarSettingsFragment statusBarSettingsFragment = (StatusBarSettingsFragment) obj2;
                PurchaseState purchaseState2 = (PurchaseState) obj;
                StatusBarViewModel statusBarViewModel = (StatusBarViewModel) statusBarSettingsFragment.viewModelLazy.getValue();
                purchaseState2.getClass();
                statusBarViewModel.repository.getClass();
                // Only a purchased state refreshes the screen, and nothing happens while the
                // fragment has no preference holder.
                if (PurchaseStates.isPurchased(purchaseState2)) {
                    PreferenceHolder preferenceHolder = statusBarSettingsFragment.preferenceHolder;
                    if (preferenceHolder != null) {
                        PreferenceScreen preferenceScreen5 = preferenceHolder.preferenceScreen;
                        preferenceScreen5.getClass();
                        PreferenceTools.refreshAll(preferenceScreen5);
                    }
                }
                return unit;
            case 14:
                ArrayList arrayList = (ArrayList) obj2;
                Preference preference = (Preference) obj;
                preference.getClass();
                if (preference instanceof StatusBarIconBlacklistSwitchPreference) {
                    StatusBarIconBlacklistSwitchPreference statusBarIconBlacklistSwitchPreference = (StatusBarIconBlacklistSwitchPreference) preference;
                    // Each blacklist switch gets O(true) when its l value is absent from the
                    // captured list and O(false) when present; other preference types are skipped.
                    statusBarIconBlacklistSwitchPreference.O(!arrayList.contains(statusBarIconBlacklistSwitchPreference.l));
                }
                return unit;
            case 15:
                SwitchListFragment switchListFragment = (SwitchListFragment) obj2;
                Preference preference2 = (Preference) obj;
                preference2.getClass();
                if (preference2 instanceof SwitchPreferenceCompat) {
                    ((SwitchPreferenceCompat) preference2).e = new SwitchChangeHandler(15, switchListFragment, preference2);
                }
                return unit;
            case 16:
                BasePreferenceFragment basePreferenceFragment5 = (AdvancedPreferenceFragment) obj2;
                if (((Boolean) obj).booleanValue()) {
                    PreferenceScreen preferenceScreen6 = basePreferenceFragment5.preferenceHolder.preferenceScreen;
                    preferenceScreen6.getClass();
                    PreferenceTools.refreshAll(preferenceScreen6);
                }
                return unit;
            default:
                // Same unlock as case 1, applied to the style preview's adapter.
                StylePreviewActivity stylePreviewActivity = (StylePreviewActivity) obj2;
                Boolean bool2 = (Boolean) obj;
                int i7 = StylePreviewActivity.classState;
                if (bool2.booleanValue()) {
                    PickerAdapter pickerAdapter2 = stylePreviewActivity.adapter;
                    if (pickerAdapter2 != null) {
                        pickerAdapter2.unlocked = true;
                        pickerAdapter2.refresh();
                    } else {
                        BaseHelper.throwUninitialized("adapter");
                        throw null;
                    }
                }
                return unit;
        }
    }

    /**
     * Stores kind and target as given; nothing checks that they match, so a wrong pairing surfaces
     * only when invoke casts.
     */
    public CallbackDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
