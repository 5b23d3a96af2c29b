package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The battery level and whether a charger is plugged in, shared on the application context
 * (instance). From its creation on it follows the battery broadcasts and tells its listeners of
 * each one.
 */
public final class BatteryStateHub extends BroadcastReceiver {
    public static BatteryStateHub instance;

    public interface Listener {
        void onBatteryChanged(int level, boolean charging);
    }

    public final Context context;
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    public int level;
    public boolean charging;

    public BatteryStateHub(Context context) {
        this.context = context;
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public boolean isCharging() {
        return charging;
    }

    /** Reads the last battery broadcast now and tells the listeners. */
    public void refresh() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            read(battery);
        }
        update();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        read(intent);
        update();
    }

    private void read(Intent battery) {
        // The level is kept as sent; its scale is 100 on the devices this runs on.
        level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, level);
        charging = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public void update() {
        for (Listener listener : listeners) {
            listener.onBatteryChanged(level, charging);
        }
    }
}
