/*
 * Watches two system settings, accelerometer_rotation and user_rotation, and turns them into one
 * Rotation value. The constructor registers this observer for both URIs on a main-looper handler,
 * so onChange and every listener call run on the main thread. Any change re-reads both settings
 * through refresh, which gives auto-rotate precedence and otherwise reports landscape or portrait
 * from the locked rotation.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The rotation lock, watched in the system settings (accelerometer_rotation, user_rotation) and told
 * to the rotation icons.
 */
public final class ProviderListeners extends ContentObserver {
    public static ProviderListeners firstInstance;

    public final Context context;
    public final CopyOnWriteArrayList<RotationListener> listeners = new CopyOnWriteArrayList<>();

    public ProviderListeners(Context context) {
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.USER_ROTATION), false, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored, and both settings are re-read whichever URI fired.
        refresh();
    }

    /**
     * Listeners get a value only on a settings change or an explicit refresh() call; the
     * constructor doesn't call it.
     */
    public void refresh() {
        Rotation rotation;
        // A missing accelerometer_rotation counts as auto-rotate because the default is 1.
        if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 1) {
            rotation = Rotation.AUTO_ROTATE;
        } else {
            int userRotation = Settings.System.getInt(context.getContentResolver(), Settings.System.USER_ROTATION, Surface.ROTATION_0);
            // ROTATION_90 or ROTATION_270 gives LANDSCAPE, and 0, 180 or a missing value gives
            // PORTRAIT: user_rotation 3 (ROTATION_270) reports LANDSCAPE.
            rotation = userRotation == Surface.ROTATION_90 || userRotation == Surface.ROTATION_270 ? Rotation.LANDSCAPE : Rotation.PORTRAIT;
        }
        for (RotationListener listener : listeners) listener.onRotationChanged(rotation);
    }
}
