/*
 * Three theme modes, declared LIGHT, DARK, SYSTEM with ordinals 0 to 2.
 */
package unnamed;

public enum ThemeMode {
    LIGHT,
    DARK,
    SYSTEM;

    ThemeMode() {
    }
}
