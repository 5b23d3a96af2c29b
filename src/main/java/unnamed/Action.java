/*
 * Fixed list of gesture actions. ActionSettings indexes its table of stored strings by ordinal, so
 * a new constant needs its key added there at the same position.
 */
package unnamed;

/**
 * What a gesture on the status bar does. The action picker opens the app picker for the
 * constants at ordinals 2 (OPEN_APP) and 3 (OPEN_SHORTCUT). The stored value of each is its
 * key_action_* string, not the name or ordinal.
 */
public enum Action {
    NONE,
    TURN_OFF_SCREEN,
    OPEN_APP,
    OPEN_SHORTCUT,
    SCREENSHOT,
    SPLIT_SCREEN,
    POWER_OFF_DIALOG,
    BACK,
    HOME,
    RECENTS,
    TORCH,
    TOGGLE_ROTATION,
    TOGGLE_DND,
    EXPAND_NOTIFICATIONS,
    EXPAND_QUICK_SETTINGS,
    SET_BRIGHTNESS,
    SET_MEDIA_VOLUME,
    SET_RING_VOLUME,
    SET_NOTIFICATION_VOLUME,
    SET_ALARM_VOLUME,
    SET_VOICE_CALL_VOLUME,
    PREVIOUS_APP,
    NEXT_APP
}
