package com.evrelix.statusbar.ui.common

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evrelix.statusbar.R
import com.evrelix.statusbar.databinding.PreferenceCategoryBackgroundBinding
import kotlin.math.roundToInt

class PreferenceCategoryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // The binding is inflated without a parent, so the root has no layout params until addView
        // gives it FrameLayout defaults.
        val b = PreferenceCategoryBackgroundBinding.inflate(LayoutInflater.from(context))
        val view = b.root
        addView(view)
        val a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceCategory)
        // Attribute 1 holds the category title, attribute 0 enables the extra bottom margin
        b.title.text = a.getString(1)
        if (a.getBoolean(0, false)) {
            (view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics).roundToInt()
        }
        // Recycle only after both attributes are read.
        a.recycle()
    }

}
