/*
 * Immutable values that getIndicatorSizes builds once per style; topPadding may be negative, as it
 * is for HEART.
 */
package unnamed;

/**
 * An indicator's size for its style in px, and how far its icon and text sit down from its top.
 */
public final class IndicatorSize {
    public final int width;
    public final int height;
    public final int topPadding;

    public IndicatorSize(int width, int height, int topPadding) {
        this.width = width;
        this.height = height;
        this.topPadding = topPadding;
    }
}
