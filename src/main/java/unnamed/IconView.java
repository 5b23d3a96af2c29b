/*
 * Three setters that restyle any status bar icon view in the same way.
 */
package unnamed;

/**
 * An icon view of the status bar.
 */
public interface IconView {
    void setAccentColor(int color);

    void setHeight(int height);

    void setWidth(int width);
}
