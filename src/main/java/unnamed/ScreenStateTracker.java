/*
 * Holds one shared fullscreen flag and forwards each update to its listeners.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screen state the overlay controllers share (instance): whether the app in front shows
 * fullscreen. Each controller's ServiceStateListener sets it from the service, which reports
 * only changes, and every report is told to the listeners.
 */
public final class ScreenStateTracker {
    public static ScreenStateTracker instance;

    public final CopyOnWriteArrayList<ScreenUpdateListener> listeners = new CopyOnWriteArrayList<>();
    public boolean fullscreen;

    public void setFullscreen(boolean fullscreen) {
        // The field changes before any listener runs, so a listener reading fullscreen sees the
        // new value; an equal value still notifies.
        this.fullscreen = fullscreen;
        for (ScreenUpdateListener listener : listeners) {
            listener.onScreenChanged(fullscreen);
        }
    }
}
