/*
 * The three colour modes that the mode keys map to; any unknown key is treated as CUSTOM.
 */
package unnamed;

public enum StatusBarColorMode {
    CUSTOM, CURRENT_APP, CURRENT_APP_BRIGHTER
}
