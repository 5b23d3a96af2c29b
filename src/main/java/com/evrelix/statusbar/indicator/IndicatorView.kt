/*
 * Shows an icon and a text on a shape background drawn by an IndicatorDrawable. The accent colour
 * tints icon and text, while the background colour fills the drawable's paint. setAccentColor and
 * setBackgroundColor fade over 200 ms, and each frame calls the matching *Now method, which stores
 * the value, so a cancelled fade restarts from the colour on screen. onFinishInflate binds the
 * lateinit views and applies the stored colours, and onDestroy cancels both fades.
 */
package com.evrelix.statusbar.indicator

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.evrelix.statusbar.R
import com.evrelix.statusbar.indicator.drawable.IndicatorDrawable
import com.evrelix.statusbar.slider.SliderType

import unnamed.Destroyable
import unnamed.IndicatorStyle
import unnamed.getIndicatorSizes

class IndicatorView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Destroyable {

    private lateinit var iconView: AppCompatImageView
    private lateinit var textView: TextView

    /**
     * Null until setIndicatorStyle runs; until then background colour changes are only stored.
     */
    private var indicatorDrawable: IndicatorDrawable? = null

    /**
     * Starts at 0, so setIcon(0) is skipped as unchanged.
     */
    private var iconResId = 0

    private var accentAnimator: ValueAnimator? = null
    private var accentColor = ContextCompat.getColor(context, R.color.colorAccent)

    private var backgroundAnimator: ValueAnimator? = null
    private var backgroundColor = Color.WHITE

    /**
     * Set before the colour is applied, so the new drawable's paint receives the current
     * background colour.
     */
    private fun setIndicatorDrawable(drawable: IndicatorDrawable) {
        indicatorDrawable = drawable
        background = drawable

        setIndicatorBackgroundColorNow(backgroundColor)

        // Software layer with the drawable's paint below API 28
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setLayerType(LAYER_TYPE_SOFTWARE, drawable.paint)
        }
    }

    /**
     * Chooses the icon by the type's ordinal 0 to 5: a progress above 0 gives the active icon and
     * 0 or below gives the off icon; for example ordinal 1 with progress 0 gives music_off. Any
     * other ordinal throws NoWhenBranchMatchedException.
     */
    fun setSliderIcon(type: SliderType, progress: Int, alarmVolume: Int) {
        @DrawableRes val period = when(type.ordinal) {
            0 -> if (progress > 0) R.drawable.brightness else R.drawable.brightness_off
            1 -> if (progress > 0) R.drawable.music else R.drawable.music_off
            2 -> if (progress > 0) R.drawable.ic_notifications_active else R.drawable.notifications_off
            3 -> if (progress > 0) R.drawable.ic_ring_volume else R.drawable.ic_ring_volume_off
            4 -> if (progress > 0) R.drawable.alarm else R.drawable.alarm_off
            5 -> if (progress > 0) R.drawable.ic_phone_in_talk else R.drawable.ic_phone_in_talk_off
            else -> throw NoWhenBranchMatchedException()
        }

        setIcon(period)
    }

    override fun onDestroy() {
        accentAnimator?.cancel()
        backgroundAnimator?.cancel()
    }

    /**
     * Before this, the views are unbound and the *Now accent method would throw.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        iconView = findViewById(R.id.icon)
        textView = findViewById(R.id.text)

        setIndicatorAccentColorNow(accentColor)
        setIndicatorBackgroundColorNow(backgroundColor)
    }

    /**
     * Unchanged colours are ignored; a running fade is cancelled and a new one runs from the
     * stored, possibly mid-fade, accent colour.
     */
    fun setAccentColor(color: Int) {
        if (accentColor == color) return
        accentAnimator?.cancel()
        val lis = ValueAnimator.AnimatorUpdateListener { valueAnimator -> setIndicatorAccentColorNow(valueAnimator.animatedValue as Int) }
        accentAnimator = ValueAnimator.ofObject(ArgbEvaluator(), accentColor, color).apply {
            duration = 200L
            addUpdateListener(lis)
            start()
        }
    }

    /**
     * Overrides View.setBackgroundColor without calling super, so the background drawable is kept
     * and only its paint colour fades.
     */
    override fun setBackgroundColor(color: Int) {
        if (backgroundColor == color) return
        backgroundAnimator?.cancel()
        val lis = ValueAnimator.AnimatorUpdateListener { valueAnimator -> setIndicatorBackgroundColorNow(valueAnimator.animatedValue as Int) }
        backgroundAnimator = ValueAnimator.ofObject(ArgbEvaluator(), backgroundColor, color).apply {
            duration = 200L
            addUpdateListener(lis)
            start()
        }
    }

    /**
     * An unchanged resource id returns early, so the image is not reloaded.
     */
    fun setIcon(@DrawableRes iconResId: Int) {
        if (iconResId == this.iconResId) return
        this.iconResId = iconResId
        iconView.setImageResource(this.iconResId)
    }

    /**
     * Width and height both take sizePx, so the icon stays square.
     */
    fun setIconSize(sizePx: Int) {
        iconView.layoutParams.width = sizePx
        iconView.layoutParams.height = sizePx
        iconView.requestLayout()
    }

    fun setIndicatorAccentColorNow(accentColor: Int) {
        this.accentColor = accentColor

        textView.setTextColor(accentColor)
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(accentColor))
    }

    /**
     * The safe calls skip painting when no drawable exists yet; invalidate redraws with the new
     * paint colour.
     */
    fun setIndicatorBackgroundColorNow(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
        indicatorDrawable?.paint?.setColor(this.backgroundColor)
        invalidate()
    }

    /**
     * Builds the style's drawable from its height as a float, then applies the style's width,
     * height and top padding. If layout params are missing, only the padding changes, and the
     * other paddings are kept.
     */
    fun setIndicatorStyle(style: IndicatorStyle) {
        val context = context

        val sizes = getIndicatorSizes(style, context)!!
        val rectF = sizes.height.toFloat()

        // The drawable draws the style's shape.
        setIndicatorDrawable(IndicatorDrawable(style, rectF))

        val newSizes = getIndicatorSizes(style, context)!!

        layoutParams?.width = newSizes.width
        layoutParams?.height = newSizes.height
        setPadding(paddingLeft, newSizes.topPadding, paddingRight, paddingBottom)
        requestLayout()
    }

    /**
     * Any call makes the text visible, even with an empty string.
     */
    fun setText(text: String) {
        textView.visibility = View.VISIBLE
        textView.text = text
    }

}
