/*
 * Defers StylePreviewActivity.setupTickerPreview for one ticker to a later main-loop pass.
 */
package com.evrelix.statusbar.ui.preview.style

import com.evrelix.statusbar.service.ui.ticker.TickerView
import com.evrelix.statusbar.ui.preview.style.recyclerview.PreviewStyleItem
import com.evrelix.statusbar.ui.preview.style.recyclerview.StyleData
import com.evrelix.statusbar.ui.preview.style.recyclerview.key

/** Starts one ticker preview of the style picker, posted once the ticker is in the list. */
class StylePreviewRunnable(
    private val tickerView: TickerView,
    private val data: StyleData,
    private val activity: StylePreviewActivity,
    private val items: List<PreviewStyleItem.PreviewStyleData>,
    private val selectedKey: String
) : Runnable {
    override fun run() {
        // data.key is the LabelPair summary (see StyleData), and it serves as the style key the
        // activity previews.
        activity.setupTickerPreview(tickerView, data.key)
    }
}
