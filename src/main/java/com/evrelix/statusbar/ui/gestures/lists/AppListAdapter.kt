/*
 * Binds AppListItem rows to icon-and-title views and forwards taps to the onClick lambda; the lock
 * of the shared row layout is always hidden here. It serves both the app list and the
 * shortcut-provider list, and the caller decides what a tap does.
 */
package com.evrelix.statusbar.ui.gestures.lists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evrelix.statusbar.databinding.ListItemIconTitleBinding
import com.evrelix.statusbar.managers.apps.AppListItem

/** The apps or shortcut providers of the app picker; a tap hands the row to [onClick]. */
class AppListAdapter(val items: List<AppListItem>, val onClick: (AppListItem) -> Unit) :
    RecyclerView.Adapter<AppListAdapter.ViewHolder>() {

    class ViewHolder(val binding: ListItemIconTitleBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ListItemIconTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.title.text = item.label
        holder.binding.icon.setImageDrawable(item.icon)
        holder.binding.lock.visibility = View.GONE
        // Captures the item rather than the position, so a tap acts on the row as it was bound.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
