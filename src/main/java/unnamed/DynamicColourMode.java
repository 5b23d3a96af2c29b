/*
 * Lists the five places the ticker's colours can come from, with a brighter variant of each
 * app-based source.
 */
package unnamed;

/**
 * Where the ticker takes its colours from (DynamicColors in the Kotlin code): the chosen colours,
 * or the theme of the app in front or of the notifying app. Code relies on the ordinals, so the
 * order stays.
 */
public enum DynamicColourMode {
    NONE, CURRENT_APP, NOTIFYING_APP, CURRENT_APP_BRIGHTER, NOTIFYING_APP_BRIGHTER
}
