/*
 * Mutable per-slot fields that phone state listeners fill in over time.
 */
package unnamed;

import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

/**
 * What the network icon shows for one SIM slot. subId is null for an empty slot and -1 when the
 * slot is read without a subscription.
 */
public final class SimSlotState {
    public final int slot;
    /**
     * Unlike the fixed slot, subId can change once a subscription appears.
     */
    public Integer subId;
    public boolean roaming;
    /**
     * Starts as unknown until a listener reports the SIM state.
     */
    public int simState = TelephonyManager.SIM_STATE_UNKNOWN;
    public int signalLevel;
    public ServiceState serviceState;
    public boolean mobileDataEnabled;
    public String networkType;

    public SimSlotState(int slot, Integer subId) {
        this.slot = slot;
        this.subId = subId;
    }
}
