package unnamed;

/**
 * When the gestures of the running status bar are on: in fullscreen apps and in landscape.
 * instance is set while the accessibility service runs.
 */
public final class StatusBarSettings {
    public static StatusBarSettings instance;

    public boolean showInFullscreen;
    public boolean forceDisabledInFullscreen;
    public boolean hideInLandscape;
    public final SysUiController sysUiController = new SysUiController();

    /** Puts the settings in force for the given system UI state. */
    public void updateFullscreen(boolean fullscreen) {
    }

    /** The state of the system UI that the service last saw. */
    public static final class SysUiController {
        /** Whether the app in front is fullscreen. */
        public boolean state;
    }
}
