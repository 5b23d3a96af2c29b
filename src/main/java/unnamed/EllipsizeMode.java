/*
 * Lists where an ellipsis may go on split lines, or that none is used.
 */
package unnamed;

/**
 * Where TickerView2.ellipsize puts an ellipsis on the lines it splits.
 */
public enum EllipsizeMode {
    NONE, EVERY_SPLIT_LINE_END, EVERY_SPLIT_LINE_START_AND_END
}
