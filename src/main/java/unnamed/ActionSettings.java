/*
 * Turns the string stored for each gesture back into an Action. The gesture's key is looked up in
 * the preferences, and a per-gesture default is used when nothing is stored. That string is then
 * matched against each action's key resource. The gesture getters, the quick-expand position and
 * the app blacklist all read the same preferences through PrefsHelper.
 */
package unnamed;

import android.content.Context;

import com.evrelix.statusbar.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads the stored gesture settings. An action is stored as its key_action_* string.
 */
public final class ActionSettings {

    /** The stored value of each action, in the order of Action. */
    private static final int[] ACTION_KEYS = {
            R.string.key_action_none, R.string.key_action_turn_off_screen, R.string.key_action_open_app,
            R.string.key_action_open_shortcut, R.string.key_action_screenshot, R.string.key_action_split_screen,
            R.string.key_action_power_off_dialog, R.string.key_action_back, R.string.key_action_home,
            R.string.key_action_recents, R.string.key_action_torch, R.string.key_action_toggle_rotation,
            R.string.key_action_toggle_dnd, R.string.key_action_expand_notification,
            R.string.key_action_expand_quick_settings, R.string.key_action_set_brightness,
            R.string.key_action_set_media_volume, R.string.key_action_set_ring_volume,
            R.string.key_action_set_notification_volume, R.string.key_action_set_alarm_volume,
            R.string.key_action_set_voice_call_volume, R.string.key_action_previous_app, R.string.key_action_next_app
    };

    /**
     * The action stored under a gesture's key, or the gesture's default. A value that names no
     * action reads as NONE.
     */
    public static Action getAction(Context context, String key) {
        // The default is resolved per key, so a gesture with nothing stored reads as its own
        // default action.
        String value = PrefsHelper.getPrefs(context, 0).getString(key, context.getString(getDefaultRes(context, key)));
        for (Action action : Action.values()) {
            // ACTION_KEYS is indexed by ordinal, so its order and length must match Action. An
            // action past the end of the table throws ArrayIndexOutOfBoundsException here.
            if (context.getString(ACTION_KEYS[action.ordinal()]).equals(value)) {
                return action;
            }
        }
        // This is reached when the stored text equals none of the key strings.
        return Action.NONE;
    }

    private static int getDefaultRes(Context context, String key) {
        // Keys are compared as resolved strings, so a key must equal the resource text exactly.
        if (key.equals(context.getString(R.string.key_single_tap_action))) return R.string.default_action_single_tap;
        if (key.equals(context.getString(R.string.key_double_tap_action))) return R.string.default_action_double_tap;
        if (key.equals(context.getString(R.string.key_long_press_action))) return R.string.default_action_long_press;
        if (key.equals(context.getString(R.string.key_swipe_left_action))) return R.string.default_action_swipe_left;
        if (key.equals(context.getString(R.string.key_swipe_right_action))) return R.string.default_action_swipe_right;
        // An unrecognised key falls back to the none key, whose string is what NONE is stored as,
        // so such a key reads as NONE.
        return R.string.key_action_none;
    }

    public static Action getSingleTap(Context context) {
        return getAction(context, context.getString(R.string.key_single_tap_action));
    }

    public static Action getDoubleTap(Context context) {
        return getAction(context, context.getString(R.string.key_double_tap_action));
    }

    public static Action getLongPress(Context context) {
        return getAction(context, context.getString(R.string.key_long_press_action));
    }

    public static Action getSwipeLeft(Context context) {
        return getAction(context, context.getString(R.string.key_swipe_left_action));
    }

    public static Action getSwipeRight(Context context) {
        return getAction(context, context.getString(R.string.key_swipe_right_action));
    }

    /** Where a swipe down on the bar opens the quick settings: one of quick_expand_position_values. */
    public static String getQuickExpandPosition(Context context) {
        // Returns the raw stored string; it is not checked against the allowed values.
        return PrefsHelper.getPrefs(context, 0).getString(context.getString(R.string.key_quick_expand_position),
                context.getString(R.string.default_quick_expand_position));
    }

    /** The packages in which the gestures do nothing. */
    public static Set<String> getAppBlacklist(Context context) {
        // The stored set is copied, so callers may change the result without touching the
        // preferences' own set. When nothing is stored, the result is an empty set.
        return new HashSet<>(PrefsHelper.getPrefs(context, 0).getStringSet(
                context.getString(R.string.key_gesture_app_blacklist), new HashSet<>()));
    }
}
