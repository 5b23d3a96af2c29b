/*
 * Eleven styles, ordinals 0 to 10, each covered by a branch of getIndicatorSizes and a key in
 * parseIndicatorStyle.
 */
package unnamed;

/**
 * The shape of an indicator. Sizes (getIndicatorSizes) and shapes (IndicatorDrawable) are chosen
 * by this order, and the stored value is the style's key_indicator_style_* string.
 */
public enum IndicatorStyle {
    RECTANGLE,
    RECTANGLE_ROUNDED,
    TEARDROP,
    TEARDROP_ROUNDED,
    CIRCLE,
    TEARDROP2,
    TEARDROP2_ROUNDED,
    HEART,
    HAND,
    TRIANGLE,
    TRIANGLE_ROUNDED
}
