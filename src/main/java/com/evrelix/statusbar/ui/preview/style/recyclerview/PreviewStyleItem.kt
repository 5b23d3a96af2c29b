/*
 * Shows one selectable style preview as a card: a title plus a container holding a preview view
 * supplied by the caller. `setStyleData` fills the card by moving the supplied `styleView` into
 * `styleContainer`, sizing and centring it, and then calling `setItemSelected` so the background
 * and title weight match the data. `title` and `styleContainer` are bound in `onFinishInflate`, so
 * the card must be inflated before any data is set.
 */
package com.evrelix.statusbar.ui.preview.style.recyclerview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updatePadding
import com.evrelix.statusbar.R
import app.common.status.ui.widget.overlay.OverlayCardView
import app.common.status.ui.widget.overlay.CornerType

class PreviewStyleItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OverlayCardView(context, attrs, defStyleAttr) {

    /**
     * Bound in `onFinishInflate`; touching either before inflation completes throws an
     * uninitialized-property exception.
     */
    lateinit var title: TextView
    lateinit var styleContainer: ViewGroup

    init {
        overlayData.corner = CornerType.CORNER_LARGE_FILL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(R.id.title)
        styleContainer = findViewById(R.id.style_container)
    }

    fun setItemSelected(selected: Boolean) {
        if (selected) {
            val typedValue = TypedValue()
            // With `resolveRefs` true the attribute is followed to its final value, and `data` is
            // read as a packed ARGB colour.
            context.theme.resolveAttribute(R.attr.colorTextSoft, typedValue, true)
            val color = typedValue.data
            // Soft text colour at 20% alpha
            val alphaColor = if (Build.VERSION.SDK_INT >= 26) {
                Color.argb(0.2f, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f)
            } else {
                // The integer overload needs alpha as 0–255, so 0.2 × 255 = 51.0 truncates to 51
                // while the RGB channels are kept.
                Color.argb((0.2f * 255f).toInt(), Color.red(color), Color.green(color), Color.blue(color))
            }
            setCardBackgroundColor(ColorStateList.valueOf(alphaColor))
            title.setTypeface(null, Typeface.BOLD)
        } else {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true)
            // Unselected cards use the theme's window background colour and drop the bold title,
            // undoing the selected state when a card is rebound.
            setCardBackgroundColor(typedValue.data)
            title.setTypeface(null, Typeface.NORMAL)
        }
    }

    fun setStyleData(previewStyleData: PreviewStyleData) {
        title.text = previewStyleData.styleData.name

        styleContainer.removeAllViews()

        (previewStyleData.styleView.parent as ViewGroup?)?.removeView(previewStyleData.styleView)

        // The view was detached just above because `addView` throws if the view still has a
        // parent, for example when the same `styleView` was last shown in another card.
        styleContainer.addView(previewStyleData.styleView)

        with(previewStyleData.styleView) {
            // `layoutParams` is the object created by `addView`, and the cast below works only
            // while `styleContainer` is a `FrameLayout`, otherwise it throws `ClassCastException`.
            layoutParams.width = previewStyleData.width
            layoutParams.height = previewStyleData.height
            (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER

            val paddingTop = previewStyleData.paddingTop
            updatePadding(top = paddingTop)

            // The sizes were changed on the existing params object rather than through
            // `setLayoutParams`, so a new layout pass has to be requested explicitly.
            requestLayout()
        }

        // Selection is applied last on every bind, so a reused card never keeps the highlight from
        // its previous data.
        setItemSelected(previewStyleData.selected)
    }

    data class PreviewStyleData(
        val styleView: View, val width: Int, val height: Int, val paddingTop: Int,
        val selected: Boolean, val styleData: StyleData)

}
