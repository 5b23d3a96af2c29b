/*
 * Shows the gesture actions that the running Android version supports, each with a title, a tinted
 * icon and an optional lock, and passes taps to the listener. The SDK filter runs once at
 * construction, so positions refer to the filtered list. refresh rebinds every row, which is how
 * lock changes from listener.activity.pendingRefresh become visible.
 */
package com.evrelix.statusbar.ui.gestures.lists.actionlist

import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.evrelix.statusbar.R
import com.evrelix.statusbar.databinding.ListItemIconTitleBinding
import unnamed.ActionItem

/**
 * The actions of the picker, without those the device's Android lacks. A locked action shows a
 * lock until the picker is unlocked by premium.
 */
class ActionListAdapter(items: List<ActionItem>, val listener: ActionListListener) :
    RecyclerView.Adapter<ActionListAdapter.ViewHolder>() {

    /**
     * filter builds a new list, so later changes to the passed list are not shown.
     */
    val items = items.filter { it.minSdk <= Build.VERSION.SDK_INT }

    class ViewHolder(val binding: ListItemIconTitleBinding) : RecyclerView.ViewHolder(binding.root)

    /** Shows the rows anew, e.g. unlocked. */
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ListItemIconTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        holder.binding.title.setText(item.titleRes)
        // An iconRes of 0 clears the image, so a recycled row does not keep the previous icon.
        if (item.iconRes != 0) holder.binding.icon.setImageResource(item.iconRes) else holder.binding.icon.setImageDrawable(null)
        val tint = TypedValue()
        // The tint is resolved from the row's theme on every bind, so it follows the light or dark
        // theme in use.
        context.theme.resolveAttribute(R.attr.colorTextSecondary, tint, true)
        ImageViewCompat.setImageTintList(holder.binding.icon, ColorStateList.valueOf(tint.data))
        // The lock shows only for a locked item while pendingRefresh is false.
        holder.binding.lock.visibility = if (item.locked && !listener.activity.pendingRefresh) View.VISIBLE else View.GONE
        // Locked items still pass their taps on; the listener decides what happens.
        holder.itemView.setOnClickListener { listener.onItemSelected(item) }
    }
}
