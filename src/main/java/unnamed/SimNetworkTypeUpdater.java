/*
 * Tracks the mobile network state of up to two SIM slots and pushes it into the network icon of
 * every registered SystemIcons. initSubscriptions fills phoneListeners with one entry per slot,
 * each pairing a SimSlotState with an optional SimStateListener registered on the
 * TelephonyManager, and stopListening unregisters them and empties the map. updateIcons reads
 * roaming, SIM state, data state and radio technology into each SimSlotState and maps the
 * technology to a short label. It then decides, for each icon set, which slots show and what
 * label, roaming mark and drawable each slot gets. Switching mode must tear listeners down before
 * rebuilding them, which setMultiSim does in that order.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evrelix.statusbar.service.ui.statusbar.widgets.SystemIcons;
import com.evrelix.statusbar.service.ui.statusbar.widgets.icons.StatusBarIconNetwork;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimNetworkTypeUpdater {
    public static SimNetworkTypeUpdater instance;
    /**
     * Keyed by slot index: only 0 in single-SIM mode or without READ_PHONE_STATE, otherwise 0 and
     * 1 at most. Each value's state object is reused across updateIcons calls, so its fields keep
     * their last computed values.
     */
    public final HashMap<Integer, PhoneStateEntry> phoneListeners;
    public final TelephonyManager telephonyManager;
    public SubscriptionManager subscriptionManager;
    /**
     * SystemIcons refreshed by updateIcons; the copy-on-write list gives each pass a snapshot, so
     * changes made during iteration don't throw.
     */
    public final CopyOnWriteArrayList<SystemIcons> listeners;
    public final Context context;
    /**
     * Besides choosing the slot layout, this picks per-slot SIM state queries and the
     * per-subscription network type path in updateIcons.
     */
    public boolean multiSim;
    public final ConnectivityManager connectivityManager;
    public final SettingsStore settings;

    /*
     * Error codes that were already reported, so each one is reported only once.
     */
    public final HashMap<Integer, Boolean> reportedErrors;

    public SimNetworkTypeUpdater(Context context, boolean multiSim) {
        this.context = context;
        this.multiSim = multiSim;

        listeners = new CopyOnWriteArrayList<>();

        Object systemService = context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager = (TelephonyManager) systemService;

        systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager = (ConnectivityManager) systemService;

        // Built from the application context on first use; later instances reuse the same store.
        if (SettingsStore.instance == null) {
            SettingsStore.instance = new SettingsStore(Objects.requireNonNull(context.getApplicationContext()));
        }
        settings = SettingsStore.instance;
        phoneListeners = new HashMap<>();
        reportedErrors = new HashMap<>();

        // Runs last because it writes into phoneListeners and reads multiSim and context, all set
        // above.
        initSubscriptions();
    }

    /**
     * Unregisters each slot's listener by re-listening with LISTEN_NONE, drops the reference, then
     * empties the map so a following initSubscriptions starts fresh; empty slots have no listener
     * and are skipped.
     */
    public final void stopListening() {
        HashMap<Integer, PhoneStateEntry> entries = this.phoneListeners;

        try {
            for (Map.Entry<Integer, PhoneStateEntry> entry : entries.entrySet()) {
                PhoneStateEntry value = entry.getValue();
                SimStateListener listener = value.listener;
                if (listener != null) {
                    telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
                    value.listener = null;
                }
            }
        } catch (SecurityException securityEx) {
            // Reported once under code 0; the loop stops at the first failure, but the map below
            // is still cleared.
            reportError(securityEx, 0);
        }

        entries.clear();
    }

    /**
     * Reports each error code at most once per instance: the first call with code 4 reaches
     * ErrorReporter and later calls with 4 are dropped. Codes used here are 0 for unregistering
     * and 4 and 5 for the data-enabled check.
     */
    public final void reportError(RuntimeException err, int errorCode) {
        if (!reportedErrors.containsKey(errorCode)) {
            reportedErrors.put(errorCode, true);

            ErrorReporter.report(err);
        }
    }

    /**
     * Calls that keep the current mode do nothing; otherwise the slot map is rebuilt for the new
     * mode and the icons refreshed at once. stopListening must run first because initSubscriptions
     * overwrites map entries without unregistering their listeners.
     */
    public final void setMultiSim(boolean multiSim) {
        if (this.multiSim == multiSim) {
            return;
        }
        this.multiSim = multiSim;

        stopListening();

        if (!multiSim && phoneListeners.size() > 1) {
            this.phoneListeners.remove(1);
        }

        initSubscriptions();

        updateIcons();
    }

    /**
     * Works in two passes: refresh each slot's SimSlotState from the telephony services, then
     * apply that snapshot to the NETWORK icon of every registered SystemIcons. Any throwable,
     * including checked ones from the reflective calls, is rethrown unchanged by the catch at the
     * end.
     */
    public final void updateIcons() {
        try {
            LinkedList<SimSlotState> simList = new LinkedList<>();
            for (Map.Entry<Integer, PhoneStateEntry> entry : this.phoneListeners.entrySet()) {
                PhoneStateEntry sim = entry.getValue();
                SimSlotState state = sim.state;
                Integer subId = state.subId;
                int simSlot = state.slot;
                // A null subId marks an empty slot and keeps its previous roaming value; the
                // single-SIM entry holds INVALID_SUBSCRIPTION_ID (-1) and so reads roaming from
                // the default TelephonyManager.
                if (subId != null) {
                    state.roaming = subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID
                            ? telephonyManager.createForSubscriptionId(subId).isNetworkRoaming()
                            : telephonyManager.isNetworkRoaming();
                }

                int sdk = Build.VERSION.SDK_INT;
                // Per-slot SIM state needs API 26 and multi-SIM mode; otherwise every entry gets
                // the default SIM's state.
                state.simState = sdk >= 26 && this.multiSim
                        ? telephonyManager.getSimState(simSlot)
                        : telephonyManager.getSimState();

                // Only the single-SIM slot 0 entry caches the data-enabled flag; multi-SIM entries
                // keep whatever value they already held.
                if (!this.multiSim && simSlot == 0) {
                    state.mobileDataEnabled = isMobileDataEnabled();
                }

                // Starts at 5G so the NR shortcut below can leave the block with the label already
                // set; every other path overwrites it.
                String networkType = "5G";
                resolveType:
                {
                    // Any NR state other than none is shown as 5G
                    if (sdk >= 29) {
                        ServiceState serviceState = state.serviceState;
                        if (serviceState != null) {
                            Object nrState = ReflectionHelper.invoke(ServiceState.class, serviceState, "getNrState");
                            if ((Integer) nrState > 0) {
                                break resolveType;
                            }
                        }
                    }

                    // Three routes pick the raw type: a null subId (an empty multi-SIM slot) reads
                    // the default type, a multi-SIM entry with a subscription queries by subId,
                    // and the single-SIM slot 0 entry reads the default type. canReadPhoneState is
                    // also true below API 30 whatever the permission.
                    Integer currentSubId = state.subId;
                    boolean canReadPhoneState = ContextCompat.checkSelfPermission(context,
                            "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED || sdk < 30;
                    Integer type = null;
                    if (currentSubId == null && canReadPhoneState) {
                        type = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                                || sdk < 30 ? telephonyManager.getNetworkType() : 0;
                    } else if (currentSubId != null && this.multiSim) {
                        int subIdValue = currentSubId;
                        try {
                            // On API 30+ a slot that is not the default data subscription leaves
                            // type null, so its label becomes null; API 28 and 29 go through
                            // ReflectionHelper, older releases through getNetworkType(int) looked
                            // up by reflection.
                            if (sdk >= 30) {
                                // Only the default data subscription reports its network type
                                if (subIdValue == SubscriptionManager.getDefaultDataSubscriptionId()) {
                                    type = telephonyManager.getNetworkType();
                                }
                            } else if (sdk >= 28) {
                                int value = (Integer) ReflectionHelper.invoke(TelephonyManager.class, telephonyManager,
                                        "getNetworkType", new Object[]{currentSubId});
                                type = value;
                            } else {
                                int value = (Integer) TelephonyManager.class
                                        .getDeclaredMethod("getNetworkType", int.class)
                                        .invoke(telephonyManager, currentSubId);
                                type = value;
                            }
                        } catch (SecurityException ee) {
                            ErrorReporter.report(ee);
                        } catch (InvocationTargetException ee) {
                            ErrorReporter.report(ee);
                        }
                    } else if (simSlot == 0 && canReadPhoneState) {
                        type = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                                || sdk < 30 ? telephonyManager.getNetworkType() : 0;
                    }

                    // The raw type maps to a short label: NETWORK_TYPE_HSPAP becomes H+ and
                    // NETWORK_TYPE_EDGE becomes E, while unlisted types, including 0, give a null
                    // label.
                    if (type == null) {
                        networkType = null;
                    } else {
                        switch (type) {
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                networkType = "2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                networkType = "G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_GSM:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                networkType = "E";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                networkType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                networkType = "H";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                networkType = "H+";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                networkType = "LTE";
                                break;
                            case 19:
                                networkType = "LTE+";
                                break;
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                                networkType = "4G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_NR:
                                networkType = "5G";
                                break;
                            default:
                                networkType = null;
                                break;
                        }
                    }
                }

                // Stored on the shared state, so the icon pass below and later calls see it.
                state.networkType = networkType;
                simList.add(sim.state);
            }

            // The network icon shows while airplane mode is off.
            boolean visible = !this.settings.isEnabled();
            ConnectivityManager connectivityManager = this.connectivityManager;
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities;
            // The network type is only shown while mobile data carries the active network
            boolean showNetworkType = activeNetwork != null
                    && (networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)) != null
                    && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && this.isMobileDataEnabled();

            // sims follows the map's iteration order, so sims[0] and sims[1] below are the first
            // and second entries rather than lookups by slot key.
            SimSlotState[] sims = simList.toArray(new SimSlotState[0]);
            for (SystemIcons icons : this.listeners) {
                // Icon sets without a NETWORK entry are skipped.
                IconEntry holder = icons.icons.get(TileType.NETWORK);
                if (holder == null) {
                    continue;
                }

                // The NETWORK entry's view must be a StatusBarIconNetwork, or this cast throws.
                StatusBarIconNetwork dual = (StatusBarIconNetwork) holder.view;
                icons.setIconVisible(visible, holder);
                int simCount = sims.length;
                // A slot counts as active unless its SIM is absent or it is out of service.
                boolean sim0Active = simCount > 0 && sims[0].simState != TelephonyManager.SIM_STATE_ABSENT;
                boolean sim1Active = simCount > 1 && sims[1].simState != TelephonyManager.SIM_STATE_ABSENT;

                if (simCount > 0) {
                    ServiceState serviceState = sims[0].serviceState;
                    if (serviceState != null && serviceState.getState() == ServiceState.STATE_OUT_OF_SERVICE) {
                        sim0Active = false;
                    }
                }

                if (simCount > 1) {
                    ServiceState serviceState = sims[1].serviceState;
                    if (serviceState != null && serviceState.getState() == ServiceState.STATE_OUT_OF_SERVICE) {
                        sim1Active = false;
                    }
                }

                // Exactly one active slot shows that slot alone; with both active or neither,
                // every slot that has an entry shows. Example: with two entries, slot 0 absent and
                // slot 1 in service shows slot 1 alone, both absent still shows both, and no
                // entries hides both.
                if (sim0Active && !sim1Active) {
                    dual.setSimVisible(0, true);
                    dual.setSimVisible(1, false);
                } else if (!sim0Active && sim1Active) {
                    dual.setSimVisible(0, false);
                    dual.setSimVisible(1, true);
                } else {
                    dual.setSimVisible(0, simCount > 0);
                    dual.setSimVisible(1, simCount > 1);
                }

                for (SimSlotState simState : sims) {
                    int slot = simState.slot;
                    boolean simPresent = simState.simState != TelephonyManager.SIM_STATE_ABSENT;

                    // The drawable depends on the icon set's style and the whole slot state; only
                    // slots 0 and 1 receive it.
                    int iconResource = IconResources.networkIcon(icons.style, simState);
                    Drawable iconDrawable = dual.getContext().getDrawable(iconResource);
                    if (slot != 0) {
                        if (slot == 1) {
                            dual.getSim1Icon().setImageDrawable(iconDrawable);
                        }
                    } else {
                        dual.getSim0Icon().setImageDrawable(iconDrawable);
                    }

                    String networkType;
                    // Without mobile data on the active network, a present SIM shows X and an
                    // absent one shows nothing; with it, the resolved label, possibly null, is
                    // shown. Example: on Wi-Fi with a ready SIM the text is X.
                    if (showNetworkType) {
                        networkType = simState.networkType;
                    } else if (simPresent) {
                        networkType = "X";
                    } else {
                        networkType = "";
                    }

                    // Both containers are measured unconstrained and each type label's right
                    // margin set to 55% of its container's measured width, so a 40 px container
                    // gives a 22 px margin. This runs once per slot state and needs
                    // MarginLayoutParams on both labels.
                    dual.getSim0Container().measure(0, 0);
                    ViewGroup.LayoutParams layoutParams = dual.getNetworkTypeSim0TextView().getLayoutParams();
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin =
                            (int) (dual.getSim0Container().getMeasuredWidth() * 0.55);
                    dual.getSim0Container().requestLayout();
                    dual.getSim1Container().measure(0, 0);
                    layoutParams = dual.getNetworkTypeSim1TextView().getLayoutParams();
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin =
                            (int) (dual.getSim1Container().getMeasuredWidth() * 0.55);
                    dual.getSim1Container().requestLayout();

                    switch (slot) {
                        case 0:
                            dual.getNetworkTypeSim0TextView().setText(networkType);
                            break;
                        case 1:
                            dual.getNetworkTypeSim1TextView().setText(networkType);
                            break;
                    }

                    // Slots other than 0 and 1 skip the roaming label through continue.
                    AppCompatTextView roamingTextView;
                    switch (slot) {
                        case 0:
                            roamingTextView = dual.getRoamingSim0TextView();
                            break;
                        case 1:
                            roamingTextView = dual.getRoamingSim1TextView();
                            break;
                        default:
                            continue;
                    }

                    boolean roaming = simState.roaming;
                    roamingTextView.setText(roaming ? "R" : "");
                    // Roaming shows R and sets the label VISIBLE (0); otherwise the label is
                    // emptied and GONE (8).
                    roamingTextView.setVisibility(roaming ? 0 : 8);
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws by itself; the outer throw only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * On API 26+ a NullPointerException or SecurityException yields false and is reported once
     * under code 4 or 5; below 26 a NullPointerException is only printed.
     */
    public final boolean isMobileDataEnabled() {
        boolean useCompat = Build.VERSION.SDK_INT >= 26;
        TelephonyManager telephonyManager = this.telephonyManager;
        if (useCompat) {
            try {
                return telephonyManager.isDataEnabled();
            } catch (NullPointerException err) {
                reportError(err, 4);
                return false;
            } catch (SecurityException securityEx) {
                reportError(securityEx, 5);
                return false;
            }
        }

        try {
            // Older releases need a ready SIM and the global "mobile_data" setting at 1. A missing
            // setting reads as 0, so false.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY
                    && Settings.Global.getInt(this.context.getContentResolver(), "mobile_data", 0) == 1) {
                return true;
            }
        } catch (NullPointerException err) {
            err.printStackTrace();
        }
        return false;
    }

    /**
     * Registers one listener with an OR-ed mask of fixed values: the API 28+ value or the older
     * one, plus one more from API 30. Both callers catch the SecurityException this can throw.
     */
    public final void listenTo(SimStateListener listener) {
        // Event mask, extended on newer platform versions
        int events = 0;
        if (Build.VERSION.SDK_INT >= 28) {
            events |= 524545;
        } else {
            events |= 257;
        }

        if (Build.VERSION.SDK_INT >= 30) {
            events |= 1048576;
        }

        this.telephonyManager.listen(listener, events);
    }

    /**
     * Rebuilds phoneListeners for the current mode and stores the SubscriptionManager. Without
     * multi-SIM or READ_PHONE_STATE it tracks slot 0 alone, with INVALID_SUBSCRIPTION_ID (-1) and
     * a listener on the default subscription; otherwise it makes one entry per slot, up to the
     * smaller of the active subscription maximum and 2.
     */
    public final void initSubscriptions() {
        boolean hasPermission = ContextCompat.checkSelfPermission(this.context,
                "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
        Object systemService = this.context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        SubscriptionManager manager = this.subscriptionManager = (SubscriptionManager) systemService;
        if (!this.multiSim || !hasPermission) {
            SimSlotState state = new SimSlotState(0, -1);
            SimStateListener listener = new SimStateListener(this, state);
            this.phoneListeners.put(0, new PhoneStateEntry(listener, state));

            try {
                this.listenTo(listener);
            } catch (SecurityException securityEx) {
                // Reported every time, and the entry stays in the map without an active
                // registration.
                ErrorReporter.report(securityEx);
            }
            return;
        }

        // May be null, which leaves every slot empty.
        List<SubscriptionInfo> activeSubscriptions = manager.getActiveSubscriptionInfoList();
        // At most two SIM slots are handled
        int maxSlots = this.subscriptionManager.getActiveSubscriptionInfoCountMax();
        if (maxSlots > 2) {
            maxSlots = 2;
        }

        // Example: with a maximum of 3 and one active subscription in slot 1, slot 0 gets a null
        // subId and no listener, slot 1 gets its subId and a registered listener; a maximum of 0
        // creates no entries.
        for (int i = 0; i < maxSlots; ++i) {
            SubscriptionInfo info = null;
            if (activeSubscriptions != null) {
                // The scan doesn't stop at a match, so if several subscriptions share a slot index
                // the last one wins.
                for (SubscriptionInfo candidate : activeSubscriptions) {
                    if (candidate.getSimSlotIndex() == i) {
                        info = candidate;
                    }
                }
            }

            SimSlotState state = new SimSlotState(i, info != null ? Integer.valueOf(info.getSubscriptionId()) : null);
            SimStateListener listener = null;
            // No phone state listener is created for an empty slot.
            if (info != null) {
                listener = new SimStateListener(this, info.getSubscriptionId(), state);
            }
            // Empty slots still get an entry so updateIcons counts and draws them.
            this.phoneListeners.put(i, new PhoneStateEntry(listener, state));

            if (listener != null) {
                try {
                    this.listenTo(listener);
                } catch (SecurityException securityEx) {
                    ErrorReporter.report(securityEx);
                }
            }
        }
    }

    // Rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so the original throwable propagates unchanged;
        // the method never returns, and its RuntimeException return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
