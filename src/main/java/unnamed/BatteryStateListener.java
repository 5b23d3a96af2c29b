/*
 * Receives each new battery reading as a BatteryState whenever it changes.
 */
package unnamed;

public interface BatteryStateListener {
    void onBatteryChanged(BatteryState state);
}
