/*
 * Wraps one TextView inflated from R.layout.info_text and sets it up from InfoText XML attributes:
 * index 1 gives the text, and index 0 gives an accent colour (white by default) applied to the
 * text and to each compound drawable.
 */
package com.evrelix.statusbar.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.evrelix.statusbar.R

class InfoText @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var textView: TextView

    init {
        textView = inflate(context, R.layout.info_text, null) as TextView
        addView(textView)

        // Attributes are read by raw index, so the styleable's attribute order decides which is
        // text and which is colour; recycle returns the array once read.
        context.obtainStyledAttributes(attrs, R.styleable.InfoText).apply {
            textView.text = getString(1)
            val accentColor = getColor(0, Color.WHITE)
            for (drawable in textView.compoundDrawables) {
                // Empty drawable slots are null and skipped; SRC_ATOP keeps each drawable's alpha
                // shape but paints it in the accent colour.
                drawable?.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
            }
            textView.setTextColor(accentColor)

            recycle()
        }

    }

}
