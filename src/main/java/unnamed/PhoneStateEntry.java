/*
 * Pairs a slot's state, fixed for the entry, with a listener that can be replaced or cleared
 * later.
 */
package unnamed;

/**
 * One SIM slot: its phone state listener (null for an empty slot) and its state.
 */
public final class PhoneStateEntry {
    public SimStateListener listener;
    public final SimSlotState state;

    public PhoneStateEntry(SimStateListener listener, SimSlotState state) {
        this.listener = listener;
        this.state = state;
    }
}
