/*
 * Fixed int arrays of ids, grouped per use. attrIdsC repeats the first two entries of attrIdsB,
 * and several other ids recur across groups.
 */
package unnamed;

public abstract class StyleableAttrs2 {
    public static final int[] attrIdsA = {2130968670, 2130968689};
    public static final int[] attrIdsB = {2130968674, 2130968676, 2130968693};
    public static final int[] attrIdsC = {2130968674, 2130968676};
    public static final int[] attrIdsD = {2130968668, 2130968691};
    public static final int[] attrIdsE = {2130968669, 2130968693};
    public static final int[] attrIdsF = {2130968685};
    public static final int[] attrIdsG = {2130968674, 2130968690, 2130968693};
    public static final int[] attrIdsH = {2130968671};
}
