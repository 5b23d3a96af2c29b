/*
 * Reads airplane mode on demand; no value is cached.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Airplane mode, read from the system settings; while it is on the network icon is hidden.
 */
public final class SettingsStore {
    public static SettingsStore instance;

    public final Context context;

    public SettingsStore(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        // A missing setting reads as 0, meaning off; only exactly 1 counts as on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }
}
