/*
 * The bar's three positions, plus NOT_IN_STATUS_BAR for a cutout elsewhere on the screen.
 */
package unnamed;

/**
 * Where a display cutout sits along the status bar.
 */
public enum StatusBarPosition {
    STATUS_BAR_LEFT, STATUS_BAR_RIGHT, STATUS_BAR_CENTER, NOT_IN_STATUS_BAR
}
