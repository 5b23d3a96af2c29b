/*
 * Hosts the app's status bar overlays while the system keeps this accessibility service bound.
 * onServiceConnected publishes the static instance, measures the screen, creates the shared
 * ThemeObserver and OverlayManager, registers receivers, and adds each part to features in a fixed
 * order; stop() undoes all of it in reverse. Window, configuration and fullscreen changes are
 * fanned out to stateListeners. Other code reaches the running service through instance or
 * launchAction, which do nothing while it is off.
 */
package com.evrelix.statusbar.service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Size;
import android.view.Display;
import android.view.accessibility.AccessibilityEvent;

import com.evrelix.statusbar.R;
import unnamed.IndicatorController;
import unnamed.IndicatorOverlay;
import unnamed.BatteryBarController;

import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import com.evrelix.statusbar.slider.SliderManager;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import unnamed.Destroyable;
import unnamed.GestureManager;
import unnamed.OverlayManager;
import unnamed.StatusBarActionTask;
import unnamed.StatusBarController;
import unnamed.StatusBarSettings;
import unnamed.SystemStateReceiver;
import unnamed.ThemeObserver;
import unnamed.TickerController;

/**
 * The app's accessibility service. While the user has it enabled it hosts the overlays, and it tells
 * the app whether it runs with the broadcast "ssb_service_changed" (boolean extra "extra_boolean").
 * How a feature plugs in: see StatusBarController.
 */
public class MyAccessibilityService extends AccessibilityService {

    /**
     * Set when the service connects and cleared in stop(); null means no service is running.
     */
    public static MyAccessibilityService instance;
    public static boolean isRunning;

    /** The package of the app in the foreground. */
    public String currentAppPackage;
    /** The real size of the screen in its current rotation. */
    public Size screenSize;
    /** True while the app in front hides the system status bar. */
    public boolean fullscreen;
    /**
     * Copy-on-write, so listeners can be added or removed during a dispatch loop; each loop walks
     * a snapshot.
     */
    public final CopyOnWriteArrayList<AccessibilityListener> stateListeners = new CopyOnWriteArrayList<>();
    /** The overlay parts, destroyed last first when the service stops. */
    public final LinkedList<Destroyable> features = new LinkedList<>();
    private final SystemStateReceiver systemStateReceiver = new SystemStateReceiver();
    /** Keeps the bar's clock on time. */
    private final BroadcastReceiver clockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StatusBarController controller = StatusBarController.instance;
            // ACTION_TIME_TICK arrives every minute, and only to receivers registered at runtime
            // like this one; the null check skips ticks while no controller is set.
            if (controller != null) controller.manager.updateClock();
        }
    };

    /** Indicators: shows the toggle indicator with the rotation toggle's icon. */
    private final ContentObserver rotationLockObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            IndicatorOverlay toggleIndicator = IndicatorOverlay.instance;
            if (toggleIndicator != null) {
                // Shows the icon for any change of ACCELEROMETER_ROTATION, in either direction,
                // passing the screen width in pixels.
                toggleIndicator.show(R.drawable.ic_rotate_auto, null, screenSize.getWidth());
            }
        }
    };

    /** Told of changes of the service's state. */
    public interface AccessibilityListener {
        default void onConfigChanged() {}

        default void onFullscreenChanged(boolean fullscreen) {}

        default void onAppChanged(String packageName) {}
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        isRunning = true;
        // Measured first, because the rotation observer reads screenSize.
        updateScreenSize();
        ThemeObserver.instance = new ThemeObserver();
        OverlayManager.instance = new OverlayManager();
        stateListeners.add(ThemeObserver.instance);
        stateListeners.add(OverlayManager.instance);
        // Added first, so stop() destroys it last, after every part added later.
        features.add(new StatusBarController(this));
        register(systemStateReceiver, SystemStateReceiver.filter());
        IntentFilter clock = new IntentFilter(Intent.ACTION_TIME_TICK);
        clock.addAction(Intent.ACTION_TIME_CHANGED);
        clock.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        register(clockReceiver, clock);
        features.add(new SliderManager(this));
        features.add(new StatusBarSettings(this));
        features.add(new GestureManager(this));
        // Announces the service once the core parts are up; the indicators and later parts are
        // added after the broadcast.
        announce(true);
        // Indicators: the main slider indicator, and the toggle indicator shown when the
        // rotation lock is toggled.
        features.add(new IndicatorController(this));
        features.add(new IndicatorOverlay(this));
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationLockObserver);
        // Queued after IndicatorOverlay, so stop() unregisters the observer before that overlay is
        // destroyed.
        features.add(() -> getContentResolver().unregisterContentObserver(rotationLockObserver));
        // Battery bar: shows itself in the host above when it is enabled.
        features.add(new BatteryBarController(this));
        // Ticker: shows the notifications MyNotificationService hands it.
        features.add(new TickerController(this));
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            String packageName = event.getPackageName().toString();
            // A second event from the same package, such as another activity of that app, is
            // dropped, so listeners hear each app switch once.
            if (packageName.equals(currentAppPackage)) return;
            currentAppPackage = packageName;
            for (AccessibilityListener listener : stateListeners) listener.onAppChanged(packageName);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-measured before listeners are told, so they see the new orientation; for example,
        // 1080x2400 becomes 2400x1080.
        updateScreenSize();
        for (AccessibilityListener listener : stateListeners) listener.onConfigChanged();
    }

    public void setFullscreen(boolean fullscreen) {
        // Repeated values are ignored, so listeners hear only actual changes.
        if (this.fullscreen == fullscreen) return;
        this.fullscreen = fullscreen;
        for (AccessibilityListener listener : stateListeners) listener.onFullscreenChanged(fullscreen);
    }

    /** Runs a StatusBarActionTask (see there) through the running service; nothing while it is off. */
    public static void launchAction(int action) {
        // Read once into a local, so a stop() in between cannot null it after the check.
        MyAccessibilityService service = instance;
        if (service == null) return;
        // StatusBarActionTask is the coroutine body, started on the main dispatcher with no parent
        // job.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new StatusBarActionTask(service, null, action));
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33, a runtime receiver takes an export flag; RECEIVER_NOT_EXPORTED shuts out
        // other apps' broadcasts, while system broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void updateScreenSize() {
        Point size = new Point();
        ((DisplayManager) getSystemService(DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY).getRealSize(size);
        screenSize = new Size(size.x, size.y);
    }

    @Override
    public void onInterrupt() {
    }

    /** Turns the service off, as the user would in the system settings. */
    public void disable() {
        // stop() runs first, so the overlays are gone before the system unbinds the service.
        stop();
        disableSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stop();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    private void stop() {
        // stop() can run up to three times (disable, onUnbind, onDestroy). The check makes later
        // calls return, so the receivers are not unregistered twice, which would throw.
        if (instance != this) return;
        unregisterReceiver(systemStateReceiver);
        unregisterReceiver(clockReceiver);
        while (!features.isEmpty()) features.removeLast().onDestroy();
        // Listeners and shared singletons are dropped only after the features, so they are still
        // set while features are destroyed.
        stateListeners.clear();
        ThemeObserver.instance = null;
        OverlayManager.instance = null;
        instance = null;
        isRunning = false;
        announce(false);
    }

    private void announce(boolean running) {
        // setPackage limits the broadcast to this app's own receivers.
        sendBroadcast(new Intent("ssb_service_changed").putExtra("extra_boolean", running).setPackage(getPackageName()));
    }
}
