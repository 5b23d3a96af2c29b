/*
 * Tells the two icon lists apart: SYSTEM icons and NOTIFICATIONS.
 */
package unnamed;

public enum IconListType {
    SYSTEM, NOTIFICATIONS
}
