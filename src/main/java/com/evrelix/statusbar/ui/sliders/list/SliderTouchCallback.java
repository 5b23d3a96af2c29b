/*
 * Lets ItemTouchHelper drag slider rows vertically and moves them in the adapter as they pass
 * other rows. Once the drag ends, it has the adapter rebuild the sections.
 */
package com.evrelix.statusbar.ui.sliders.list;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Drags the sliders of the list up and down; headers stay, and nothing goes above MAIN. */
public final class SliderTouchCallback extends ItemTouchHelper.Callback {
    public final SliderAdapter adapter;

    public SliderTouchCallback(SliderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        boolean header = adapter.listDatas.get(viewHolder.getAdapterPosition()).type == 1;
        // Headers get no drag directions, and the swipe flags are always 0, so onSwiped is never
        // reached.
        return makeMovementFlags(header ? 0 : ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (target.getAdapterPosition() == 0) return false;
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs when the dragged row is released, after the last onMove, so the sections
        // are rebuilt once per drag.
        adapter.onDragFinished();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
