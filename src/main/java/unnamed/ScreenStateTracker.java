package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screen state the overlay controllers share (instance): whether the app in front shows
 * fullscreen. Each controller's ServiceStateListener sets it from the service's state, and a
 * change is told to the listeners.
 */
public final class ScreenStateTracker {
    public static ScreenStateTracker instance;

    public final CopyOnWriteArrayList<ScreenUpdateListener> listeners = new CopyOnWriteArrayList<>();
    public boolean fullscreen;

    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        for (ScreenUpdateListener listener : listeners) {
            listener.onScreenChanged(fullscreen);
        }
    }
}
