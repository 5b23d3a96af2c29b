/*
 * Supplies the two colours the status bar paints with.
 */
package unnamed;

/**
 * Gives the status bar its background (primary) and icon and text (accent) colours.
 */
public interface ColorSource {
    int primaryColor();

    int accentColor();
}
