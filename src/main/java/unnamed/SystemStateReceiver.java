/*
 * Turns each broadcast named in filter() into a call on one of two shared objects. Battery actions
 * go to BatteryListeners.instance. Connectivity and airplane mode refresh the icons of
 * SimNetworkTypeUpdater.instance, and SIM state changes fill its per-slot phone listeners.
 * onReceive only reads those static instances, so a broadcast that arrives while one is null is
 * lost, not queued. The battery cases write charging or level on the shared object before calling
 * update(). The SIM case fills each slot's listener at most once.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Passes the system broadcasts on battery, connectivity, airplane mode and SIM state to the status
 * bar's state sources. The accessibility service registers it while it runs.
 */
public final class SystemStateReceiver extends BroadcastReceiver {

    /**
     * Builds a new filter holding the nine actions that onReceive switches on.
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering with this filter delivers the
     * last battery intent at once, and the level is set without waiting for a change.
     */
    public static IntentFilter filter() {
        IntentFilter filter = new IntentFilter();
        // The connectivity, SIM state and power save actions are given as literal strings. They
        // must stay equal to the strings compared in onReceive, or the broadcast is received and
        // then dropped at the default case.
        for (String action : new String[]{Intent.ACTION_BATTERY_OKAY, Intent.ACTION_POWER_DISCONNECTED,
                Intent.ACTION_BATTERY_CHANGED, "android.net.conn.CONNECTIVITY_CHANGE", Intent.ACTION_AIRPLANE_MODE_CHANGED,
                "android.intent.action.SIM_STATE_CHANGED", Intent.ACTION_BATTERY_LOW, Intent.ACTION_POWER_CONNECTED,
                "android.os.action.POWER_SAVE_MODE_CHANGED"}) {
            filter.addAction(action);
        }
        return filter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent with no action is ignored, since switching on a null string would throw.
        if (action != null) {
            // Dispatch goes by hashCode first, then equals confirms the action. An action
            // that matches the hash but fails equals falls through to a plain return.
            switch (action.hashCode()) {
                // Each case constant is the hashCode of the string compared just below; renaming
                // an action means changing both.
                case -1980154005:
                    if (action.equals("android.intent.action.BATTERY_OKAY")) {
                        // Every monitor used below is a static instance that may be null.
                        // While it is null, that broadcast is ignored.
                        BatteryListeners battery = BatteryListeners.instance;
                        // Each case reads the static instance once into a local, so the null check
                        // and the call use the same object even if the field changes between them.
                        if (battery != null) {
                            battery.update();
                            return;
                        }
                        return;
                    }
                    return;
                case -1886648615:
                    // This string is the value of Intent.ACTION_POWER_DISCONNECTED, which repeats
                    // the ACTION_ prefix inside the action itself.
                    if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
                        BatteryListeners battery2 = BatteryListeners.instance;
                        if (battery2 != null) {
                            // charging is set before update() so the refresh sees the new
                            // power state. ACTION_POWER_CONNECTED sets it to true the same
                            // way.
                            battery2.charging = false;
                            battery2.update();
                            return;
                        }
                        return;
                    }
                    return;
                case -1538406691:
                    if (action.equals("android.intent.action.BATTERY_CHANGED")) {
                        BaseBundle extras = intent.getExtras();
                        (extras != null ? Integer.valueOf(extras.getInt("scale")) : null).getClass();
                        BaseBundle extras2 = intent.getExtras();
                        // getInt returns 0 when "level" is missing. When the intent has no
                        // extras at all, the null check below throws NullPointerException.
                        Integer valueOf = extras2 != null ? Integer.valueOf(extras2.getInt("level")) : null;
                        valueOf.getClass();
                        int intValue = valueOf.intValue();
                        BatteryListeners battery3 = BatteryListeners.instance;
                        if (battery3 != null) {
                            // The raw level is stored as received, without dividing by
                            // scale.
                            battery3.level = intValue;
                            battery3.update();
                            return;
                        }
                        return;
                    }
                    return;
                case -1172645946:
                    if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                        // Only updateIcons() is called here; no extras of the connectivity
                        // broadcast are read.
                        SimNetworkTypeUpdater simNetworkTypeUpdater = SimNetworkTypeUpdater.instance;
                        if (simNetworkTypeUpdater != null) {
                            simNetworkTypeUpdater.updateIcons();
                            return;
                        }
                        return;
                    }
                    return;
                // AIRPLANE_MODE is the value of Intent.ACTION_AIRPLANE_MODE_CHANGED, the constant
                // added in filter(), which is why the literal differs from the constant's name.
                case -1076576821:
                    if (action.equals("android.intent.action.AIRPLANE_MODE")) {
                        // The network icons read airplane mode again.
                        SimNetworkTypeUpdater simNetworkTypeUpdater2 = SimNetworkTypeUpdater.instance;
                        if (simNetworkTypeUpdater2 != null) {
                            simNetworkTypeUpdater2.updateIcons();
                            return;
                        }
                        return;
                    }
                    return;
                case -229777127:
                    if (action.equals("android.intent.action.SIM_STATE_CHANGED")) {
                        SimNetworkTypeUpdater simNetworkTypeUpdater3 = SimNetworkTypeUpdater.instance;
                        if (simNetworkTypeUpdater3 != null) {
                            // phoneListeners maps a SIM slot index to a PhoneStateEntry that holds
                            // that slot's listener and state. This case only fills listeners that
                            // are still null; it never replaces or removes an existing one.
                            HashMap hashMap = simNetworkTypeUpdater3.phoneListeners;
                            // Per-subscription listeners are used only when
                            // READ_PHONE_STATE is granted (checkPermissionCompat returns
                            // 0) and the device is multi-SIM. Otherwise slot 0 gets one
                            // listener that has no subscription id.
                            if (ContextCompat.checkSelfPermission(simNetworkTypeUpdater3.context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED && simNetworkTypeUpdater3.multiSim) {
                                // getClass() here works as a bare null check: a missing
                                // subscription manager throws NullPointerException before any slot
                                // is touched.
                                SubscriptionManager subscriptionManager = simNetworkTypeUpdater3.subscriptionManager;
                                subscriptionManager.getClass();
                                // This list can be null. In that case no slot finds a
                                // subscription, and each listener is set to null.
                                List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                                // Each slot is handled on its own. Example: with two slots and one
                                // active SIM in slot 1, slot 0 stays null and slot 1 gets a
                                // listener for that SIM's id.
                                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                                    int slotIndex = ((Number) entry.getKey()).intValue();
                                    PhoneStateEntry phoneStateEntry = (PhoneStateEntry) entry.getValue();
                                    SimStateListener phoneStateListener = phoneStateEntry.listener;
                                    SimSlotState simSlotState = phoneStateEntry.state;
                                    // A slot that already has a listener keeps it; the next slot is tried.
                                    if (phoneStateListener != null) {
                                        continue;
                                    }
                                    SubscriptionInfo subscriptionInfo = null;
                                    if (activeSubscriptionInfoList != null) {
                                        // There is no break, so if several active
                                        // subscriptions report this slot, the last one wins.
                                        for (SubscriptionInfo candidate : activeSubscriptionInfoList) {
                                            // Matching goes by physical slot index rather than
                                            // subscription id, because the map is keyed by slot.
                                            if (candidate.getSimSlotIndex() == slotIndex) {
                                                subscriptionInfo = candidate;
                                            }
                                        }
                                    }
                                    SimStateListener phoneStateListener2;
                                    if (subscriptionInfo != null) {
                                        // The slot state records the subscription id before
                                        // the listener for that id is created.
                                        simSlotState.subId = subscriptionInfo.getSubscriptionId();
                                        phoneStateListener2 = new SimStateListener(simNetworkTypeUpdater3, subscriptionInfo.getSubscriptionId(), simSlotState);
                                    } else {
                                        phoneStateListener2 = null;
                                    }
                                    // A slot with no active subscription gets a null
                                    // listener. The next SIM broadcast will try that slot
                                    // again.
                                    phoneStateEntry.listener = phoneStateListener2;
                                    if (phoneStateListener2 != null) {
                                        // A SecurityException is reported, not rethrown. The
                                        // listener is already stored, so a later broadcast
                                        // will not try this slot again.
                                        try {
                                            simNetworkTypeUpdater3.listenTo(phoneStateListener2);
                                        } catch (SecurityException e) {
                                            ErrorReporter.report(e);
                                        }
                                    }
                                }
                                // The multi-SIM path ends here and never falls through to the
                                // single-SIM handling of slot 0.
                                return;
                            }
                            // The single-SIM path uses only slot 0. With no entry for slot
                            // 0 there is nothing to do.
                            if (!hashMap.containsKey(0)) {
                                return;
                            }
                            Object obj2 = hashMap.get(0);
                            // If slot 0 is present but mapped to null, this check throws
                            // NullPointerException instead of skipping the slot.
                            obj2.getClass();
                            PhoneStateEntry phoneStateEntry2 = (PhoneStateEntry) obj2;
                            // A slot that already has a listener is left unchanged, so
                            // repeated SIM broadcasts never register twice.
                            if (phoneStateEntry2.listener != null) {
                                return;
                            }
                            SimStateListener phoneStateListener3 = new SimStateListener(simNetworkTypeUpdater3, phoneStateEntry2.state);
                            // The listener is stored before listenTo. If listenTo throws
                            // SecurityException, the slot still counts as listened and is
                            // not retried.
                            phoneStateEntry2.listener = phoneStateListener3;
                            try {
                                simNetworkTypeUpdater3.listenTo(phoneStateListener3);
                                return;
                            } catch (SecurityException e2) {
                                ErrorReporter.report(e2);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                case 490310653:
                    if (action.equals("android.intent.action.BATTERY_LOW")) {
                        // Battery low, like battery okay, only triggers update(); no low flag is
                        // written here first.
                        BatteryListeners battery4 = BatteryListeners.instance;
                        if (battery4 != null) {
                            battery4.update();
                            return;
                        }
                        return;
                    }
                    return;
                case 1019184907:
                    if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
                        BatteryListeners battery5 = BatteryListeners.instance;
                        if (battery5 != null) {
                            battery5.charging = true;
                            battery5.update();
                            return;
                        }
                        return;
                    }
                    return;
                case 1779291251:
                    // Power save changes also write nothing before update(); the battery object
                    // has to read any power save state itself.
                    if (action.equals("android.os.action.POWER_SAVE_MODE_CHANGED")) {
                        BatteryListeners battery6 = BatteryListeners.instance;
                        if (battery6 != null) {
                            battery6.update();
                            return;
                        }
                        return;
                    }
                    return;
                // Actions not listed above are ignored.
                default:
                    return;
            }
        }
    }
}
