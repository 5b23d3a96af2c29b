/*
 * Keeps the last known battery state and sends it to the listeners. refresh() pulls the state from
 * the sticky broadcast, while update() sends the fields as they stand. Whoever sets level and
 * charging directly must therefore call update() afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The battery level and whether it charges, told to the battery icons and the battery bar. The system state receiver
 * sets level and charging from the battery broadcasts and calls update().
 */
public final class BatteryListeners {
    public static BatteryListeners instance;

    public final Context context;
    public final CopyOnWriteArrayList<BatteryStateListener> listeners = new CopyOnWriteArrayList<>();
    public int level;
    public boolean charging;

    public BatteryListeners(Context context) {
        this.context = context;
    }

    /** Reads the state from the last battery broadcast, then tells the listeners. */
    public void refresh() {
        // A null receiver only returns the sticky broadcast and registers nothing.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            // A missing extra keeps the previous level. The value is not scaled by EXTRA_SCALE.
            level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, level);
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        update();
    }

    public void update() {
        BatteryState state = new BatteryState(level, charging);
        // The copy-on-write list lets listeners be added or removed while this loop runs.
        for (BatteryStateListener listener : listeners) listener.onBatteryChanged(state);
    }
}
