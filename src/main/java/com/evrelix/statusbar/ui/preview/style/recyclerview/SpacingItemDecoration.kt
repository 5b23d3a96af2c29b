/*
 * Every side gets the full spacing, so neighbours sit twice the spacing apart while list edges get
 * it once: with spacing 8, items are 16 px apart and 8 px from the edge.
 */
package com.evrelix.statusbar.ui.preview.style.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Keeps [spacing] px around every item of the style list. */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
