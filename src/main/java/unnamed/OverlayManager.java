/*
 * Calls every registered Runnable when the accessibility service reports a configuration change;
 * the static instance is how other code reaches the list.
 */
package unnamed;

import com.evrelix.statusbar.service.MyAccessibilityService;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs its listeners when the display changes, e.g. on rotation. The service makes the instance it
 * feeds; one made elsewhere is not told.
 */
public final class OverlayManager implements MyAccessibilityService.AccessibilityListener {
    public static OverlayManager instance;
    /**
     * Listeners may be added or removed while a notification runs; the loop sees the snapshot
     * taken when it started.
     */
    public final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onConfigChanged() {
        for (Runnable listener : listeners) listener.run();
    }
}
