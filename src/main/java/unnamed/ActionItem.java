/*
 * Immutable row data. The constructor decodes the defaults bitmask, so minSdk and locked depend on
 * the flags as much as on the arguments.
 */
package unnamed;

import java.io.Serializable;

/**
 * One row of the action picker. It travels between the gesture screen and the picker as a
 * Serializable extra.
 */
public final class ActionItem implements Serializable {
    public final Action action;
    public final int titleRes;
    public final int iconRes;
    /** The lowest API level that has the action. */
    public final int minSdk;
    /** Only for premium users. */
    public final boolean locked;

    /**
     * The last argument tells which of the arguments were left at their defaults: bit 8 leaves
     * minSdk at 0, and bit 16 leaves the item free; an item given without bit 16 is locked.
     */
    public ActionItem(Action action, int titleRes, int iconRes, int minSdk, int defaults) {
        this.action = action;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        // Example: defaults 24 gives minSdk 0 and a free item. Defaults 8 gives minSdk 0 but a
        // locked item. Defaults 0 keeps the given minSdk and locks the item.
        this.minSdk = (defaults & 8) != 0 ? 0 : minSdk;
        this.locked = (defaults & 16) == 0;
    }
}
