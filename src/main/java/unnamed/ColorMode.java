/*
 * Names the three ways a colouring row can take its colours.
 */
package unnamed;

/** How a colouring row takes its colours: chosen, or from the app's theme (primary dark or primary). */
public enum ColorMode {
    CUSTOM, CURRENT_APP, CURRENT_APP_BRIGHTER
}
