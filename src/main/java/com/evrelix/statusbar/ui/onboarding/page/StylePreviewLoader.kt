/*
 * Meant to be posted to the preview. run mutates the preview's current layout params in place and
 * then asks for a new layout.
 */
package com.evrelix.statusbar.ui.onboarding.page

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.evrelix.statusbar.ui.statusbar.StatusBarStylePreview
import unnamed.IconStyle
import unnamed.StatusBarController

/**
 * Sizes a status bar style preview once it sits in its card: as tall as the status bar, as wide as
 * the card less the side margins. Posted, because the preview has layout params only once added.
 */
class StylePreviewLoader(
    private val preview: StatusBarStylePreview,
    style: IconStyle,
    inflater: LayoutInflater,
    private val context: Context,
    private val marginSide: Int,
    cards: List<CardView>
) : Runnable {

    override fun run() {
        // The cast needs params that carry margins; a CardView parent is a FrameLayout, whose
        // params qualify.
        val params = preview.layoutParams as ViewGroup.MarginLayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = StatusBarController.getBarHeight(context)
        params.leftMargin = marginSide
        params.rightMargin = marginSide
        // Changing the params object in place does not trigger a layout pass, so requestLayout is
        // what applies the new size.
        preview.requestLayout()
    }
}
