package unnamed;

import java.util.Set;

/**
 * The gestures of the running status bar. instance is set while the accessibility service runs;
 * the settings screen writes its fields and calls apply().
 */
public final class GestureManager {
    public static GestureManager instance;

    public boolean gesturesEnabled;
    public boolean dragAction;
    public boolean vibrateOnGesture;
    public Action singleTapAction;
    public Action doubleTapAction;
    public Action longPressAction;
    public Action swipeLeftAction;
    public Action swipeRightAction;
    public String quickExpandPosition;
    public Set<String> appBlacklist;

    /** Takes up the changed actions. */
    public void updateActions() {
    }

    /** Puts the fields in force on the bar. */
    public void apply() {
    }
}
