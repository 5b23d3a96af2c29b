/*
 * Each telephony callback stores its one value in the shared SimSlotState and then asks the
 * SimNetworkTypeUpdater to redraw. The icons are therefore rebuilt from the whole slot state after
 * every single change.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

/**
 * Keeps one slot's service state, signal level and mobile data state, and redraws the network
 * icons on each change.
 */
public final class SimStateListener extends PhoneStateListener {
    public final SimNetworkTypeUpdater updater;
    public final SimSlotState state;

    public SimStateListener(SimNetworkTypeUpdater updater, SimSlotState state) {
        this.updater = updater;
        this.state = state;
    }

    /**
     * Writes subId into the passed state object itself, so every other holder of that SimSlotState
     * sees the new id.
     */
    public SimStateListener(SimNetworkTypeUpdater updater, int subId, SimSlotState state) {
        this(updater, state);
        state.subId = subId;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        state.serviceState = serviceState;
        updater.updateIcons();
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // getLevel reduces the reading to the platform's coarse bar level, 0 to 4, rather than a
        // raw signal value.
        state.signalLevel = signalStrength.getLevel();
        updater.updateIcons();
    }

    @Override
    public void onUserMobileDataStateChanged(boolean enabled) {
        state.mobileDataEnabled = enabled;
        updater.updateIcons();
    }
}
