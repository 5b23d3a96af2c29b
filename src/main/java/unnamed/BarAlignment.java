/*
 * The three alignments that BatteryBarPrefs reads back from the stored alignment string.
 */
package unnamed;

/**
 * Where the battery bar's filled part sits: at the left, in the middle or at the right.
 */
public enum BarAlignment {
    LEFT,
    CENTER,
    RIGHT
}
