/*
 * Lets callers set a CardView's corner radius by picking a CornerType on overlayData rather than a
 * pixel value.
 */
package app.common.status.ui.widget.overlay

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/** How round a card's corners are. */
enum class CornerType(val radiusDp: Float) {
    CORNER_NONE(0f), CORNER_SMALL(4f), CORNER_LARGE_FILL(16f)
}

/**
 * A card whose corner radius follows [overlayData].corner.
 */
open class OverlayCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    inner class OverlayData {
        /**
         * The CORNER_NONE start value bypasses this setter, so radius keeps the card's own value
         * until corner is first assigned.
         */
        var corner: CornerType = CornerType.CORNER_NONE
            set(value) {
                field = value
                // Converts dp to pixels; CORNER_LARGE_FILL at density 2.0 gives a 32px radius.
                radius = value.radiusDp * resources.displayMetrics.density
            }
    }

    val overlayData = OverlayData()
}
