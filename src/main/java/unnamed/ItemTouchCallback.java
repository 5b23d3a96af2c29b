/*
 * Connects ItemTouchHelper to an ItemDragListener. Vertical drags report each step's adapter
 * positions to the listener, and the end of the drag tells it to clear its selection. Swiping is
 * turned off.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Lets the colouring rows be dragged up and down; the move goes to the screen. */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final ItemDragListener listener;

    public ItemTouchCallback(ItemDragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are zero, so ItemTouchHelper never swipes, and the empty onSwiped is never
        // reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Returning true tells ItemTouchHelper the move took effect; the listener has to move the
        // data and notify the adapter to match.
        listener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // ItemTouchHelper calls clearView when a drag ends or is cancelled, so clearSelection
        // fires once per drag.
        listener.clearSelection();
    }
}
