/*
 * Renders rows from listDatas by their type, header or slider, and wires each slider's handle to
 * itemTouchHelper. SliderTouchCallback moves rows through moveItem while a drag lasts, then calls
 * onDragFinished, which rebuilds the sections and reports the list to listener. The owner must set
 * both public fields before the first drag.
 */
package com.evrelix.statusbar.ui.sliders.list;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.statusbar.databinding.ListItemSliderBinding;
import com.evrelix.statusbar.databinding.PreferenceCategoryBackgroundBinding;
import com.evrelix.statusbar.ui.sliders.SlidersReorderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The slider order list: headers MAIN, ENABLED and DISABLED, each followed by its sliders. A slider
 * is dragged by its handle; after a drag the main section keeps one slider and every slider takes
 * the category of the header above it.
 */
public final class SliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public SliderOrderListener listener;
    public ItemTouchHelper itemTouchHelper;
    public List<SliderListItem> listDatas = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        return listDatas.get(position).type;
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 1 is a header. An anonymous subclass is used because RecyclerView.ViewHolder
        // is abstract.
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(PreferenceCategoryBackgroundBinding.inflate(inflater, parent, false).getRoot()) {
            };
        }
        return new SliderHolder(ListItemSliderBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SliderListItem item = listDatas.get(position);
        if (holder instanceof SliderHolder) {
            ListItemSliderBinding binding = ((SliderHolder) holder).binding;
            binding.title.setText(item.label);
            binding.icon.setImageDrawable(item.icon);
        } else {
            PreferenceCategoryBackgroundBinding.bind(holder.itemView).title.setText(item.label);
        }
    }

    /** Moves the row at from to to. */
    public void moveItem(int from, int to) {
        // Removing and then inserting keeps the indices right: moving from 1 to 3 in [a, b, c, d]
        // removes b, leaving [a, c, d], and inserting at 3 gives [a, c, d, b].
        listDatas.add(to, listDatas.remove(from));
        notifyItemMoved(from, to);
    }

    /** Puts the ENABLED header after the main slider, gives each slider its category and tells the listener. */
    @SuppressLint("NotifyDataSetChanged")
    public void onDragFinished() {
        SliderListItem enabledHeader = null;
        for (SliderListItem item : listDatas) {
            if (item.type == 1 && item.value == SlidersReorderActivity.SliderCategory.ENABLED) enabledHeader = item;
        }
        // The ENABLED header is put back at index 2, or at DISABLED's index if that is smaller.
        // For example, [MAIN, A, B, C, DISABLED, D] gives [MAIN, A, ENABLED, B, C, DISABLED, D],
        // and [MAIN, DISABLED, D] gives [MAIN, ENABLED, DISABLED, D].
        listDatas.remove(enabledHeader);
        // The scan compares values and stops only at the DISABLED header, so the list must hold
        // one.
        int disabledHeader = 0;
        while (listDatas.get(disabledHeader).value != SlidersReorderActivity.SliderCategory.DISABLED) disabledHeader++;
        listDatas.add(Math.min(2, disabledHeader), enabledHeader);

        SlidersReorderActivity.SliderCategory category = null;
        // Every slider takes the category of the nearest header above it, so the list must start
        // with a header; a slider dropped under DISABLED becomes DISABLED.
        for (SliderListItem item : listDatas) {
            if (item.type == 1) category = item.category;
            else item.category = category;
        }
        // Headers and categories can shift anywhere in the list, so the whole data set is
        // refreshed.
        notifyDataSetChanged();
        listener.onSliderOrderChanged(listDatas);
    }

    final class SliderHolder extends RecyclerView.ViewHolder {
        final ListItemSliderBinding binding;

        @SuppressLint("ClickableViewAccessibility")
        SliderHolder(ListItemSliderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.handle.setOnTouchListener((v, event) -> {
                // Only a press on the handle starts a drag. Returning false leaves the event to
                // the rest of the view.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) itemTouchHelper.startDrag(this);
                return false;
            });
        }
    }
}
