/*
 * Holds the rows of the blacklist screen and their checked flags. BlacklistItem is the mutable
 * model, and the adapter binds each item to a checkbox row whose tap flips the model and the box
 * together. The checked state lives in items, so the screen reads the selection back from there
 * rather than from views.
 */
package com.evrelix.statusbar.ui.common.blacklist.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evrelix.statusbar.databinding.ListItemCheckboxBinding

/** An app of the blacklist screen; checked means blacklisted. */
class BlacklistItem(val label: String, val icon: Drawable, val packageName: String, var checked: Boolean)

/** The apps of the blacklist screen; a tap checks or unchecks a row. */
class BlacklistAdapter(val items: List<BlacklistItem>) : RecyclerView.Adapter<BlacklistAdapter.ViewHolder>() {

    class ViewHolder(val binding: ListItemCheckboxBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ListItemCheckboxBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.title.text = item.label
        holder.binding.icon.setImageDrawable(item.icon)
        // Set on every bind, because a recycled row would otherwise keep the previous item's
        // state.
        holder.binding.checkbox.isChecked = item.checked
        holder.itemView.setOnClickListener {
            // The model changes first, so a later rebind after scrolling shows the same state.
            item.checked = !item.checked
            holder.binding.checkbox.isChecked = item.checked
        }
    }
}
