/*
 * Holds one battery reading: the charge level and whether the device is charging.
 */
package unnamed;

public final class BatteryState {
    public final int level;
    public final boolean charging;

    public BatteryState(int level, boolean charging) {
        this.level = level;
        this.charging = charging;
    }
}
