/*
 * Attribute resource ids, in ascending order, for reading a styled attribute set; a TypedArray
 * obtained with them is indexed by position in this array.
 */
package unnamed;

public abstract class StyleableAttrs {
    public static final int[] ATTR_IDS = new int[]{
            16842948,
            16842987,
            16842993,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969398,
            2130969780,
            2130969881,
            2130969897
    };
}
