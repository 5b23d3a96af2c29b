/*
 * Both public constructors reduce to a restart lambda. The lambda is guarded so that a detached
 * fragment or a finishing activity is not restarted.
 */
package com.evrelix.statusbar.ui.preview

import android.app.Activity
import com.evrelix.statusbar.service.ui.ticker.TickerView
import com.evrelix.statusbar.ui.preview.style.StylePreviewActivity
import com.evrelix.statusbar.ui.ticker.StatusBarTickerFragment
import unnamed.TickerAdapter
import unnamed.TickerListener
import unnamed.TickerView2

/**
 * Loops a preview ticker: once it has shown its text it starts again, on the settings screen
 * (StatusBarTickerFragment.updateTicker) or in the style picker (setupTickerPreview).
 */
class PreviewTickerListener private constructor(
    private val tickerView: TickerView,
    private val restart: () -> Unit
) : TickerListener {

    constructor(tickerView: TickerView, fragment: StatusBarTickerFragment, colors: TickerAdapter, padding: Int, text: String) :
        this(tickerView, { if (fragment.isAdded) fragment.updateTicker() })

    constructor(activity: StylePreviewActivity, tickerView: TickerView, key: String, ticker: TickerView2,
                colors: TickerAdapter, host: Activity, text: String) :
        this(tickerView, { if (!activity.isFinishing) activity.setupTickerPreview(tickerView, key) })

    override fun onTickerFinished(ticker: TickerView2?) {
        // Posting defers the teardown and restart to a later main-loop pass, outside the ticker's
        // own finish callback. onDestroy runs before the restart builds the next run.
        tickerView.post {
            tickerView.onDestroy()
            restart()
        }
    }
}
