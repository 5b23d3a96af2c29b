/*
 * Binds each PreviewStyleData to an inflated PreviewStyleItem and decides, per tap, between the
 * suggestion callback, the premium screen and returning a key. A style's checked flag marks it as
 * premium.
 */
package com.evrelix.statusbar.ui.preview.style.recyclerview

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evrelix.statusbar.R
import com.evrelix.statusbar.ui.common.ActivityStarter
import com.evrelix.statusbar.ui.premium.PremiumActivity

/**
 * The style picker's list: one card per style preview; the last item is the suggestion row.
 * Tapping a style returns its key as extra_selected_style with RESULT_OK, except that a premium
 * style opens PremiumActivity (request 4321) while premium is not unlocked.
 */
class StylePreviewAdapter<T : PreviewStyleItem.PreviewStyleData>(
    private val activity: Activity,
    private val items: List<T>,
    private val callbacks: SuggestionStyleCallback
) : RecyclerView.Adapter<StylePreviewAdapter.Holder>() {

    class Holder(val item: PreviewStyleItem) : RecyclerView.ViewHolder(item)

    /**
     * Starts false and is set only by onPremiumUnlocked, never back to false. It is read at tap
     * time, so no rebind is needed after unlocking.
     */
    var premiumUnlocked = false
        private set

    fun onPremiumUnlocked() {
        premiumUnlocked = true
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.preview_style_item, parent, false) as PreviewStyleItem)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = items[position]
        holder.item.setStyleData(data)
        holder.item.setOnClickListener {
            // The position is captured at bind time, and the last index always goes to the
            // suggestion callback: with 5 items, position 4 goes there even if its data is
            // checked.
            if (position == items.size - 1) {
                callbacks.onSuggestionClicked(activity, data.styleData.key)
            } else if (data.styleData.checked && !premiumUnlocked) {
                ActivityStarter.startActivityForResultWithSlide(activity, Intent(activity, PremiumActivity::class.java), 4321, 1)
            } else {
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("extra_selected_style", data.styleData.key))
                activity.finish()
            }
        }
    }
}
