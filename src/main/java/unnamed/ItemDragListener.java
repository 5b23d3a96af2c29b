/*
 * Callbacks driven by ItemTouchCallback: each row move, then the drag's end.
 */
package unnamed;

/** A list whose rows can be dragged: told each move and when the drag ends. */
public interface ItemDragListener {
    void onItemMove(int from, int to);

    void clearSelection();
}
