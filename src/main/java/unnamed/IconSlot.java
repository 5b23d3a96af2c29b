/*
 * Names the three status bar groups whose position a layout setting chooses.
 */
package unnamed;

/**
 * The items of the status bar that the user places left, centre, right or hides.
 */
public enum IconSlot {
    NOTIFICATION_ICONS, TIME_VIEW, SYSTEM_ICONS
}
