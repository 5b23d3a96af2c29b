/*
 * Shows one ticker message as an icon plus a text area that hosts a ScrollTicker's view, fading
 * the whole bar in and out and animating its colours. A caller sets adapter, bundleData and
 * tickerInterface, then calls showText, which applies the stored colours at once, attaches the
 * ticker view, fades in, and starts the text on a later frame. When the ScrollTicker reports it
 * has finished, this view fades to zero alpha and then forwards the finish to tickerListener. The
 * colour and alpha animators are stored so that a new change, detach or destroy can cancel the one
 * in flight.
 */
package com.evrelix.statusbar.ticker

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.evrelix.statusbar.R
import support.compat.widget.image.ImageTintUtil
import app.core.common.utils.CollectionUtils
import app.main.features.lifecycle.Destroyable
import app.main.features.ticker.TickerListener
import app.main.features.ticker.TickerStyle
import app.main.features.ticker.styles.scroll.ScrollTicker

class TickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), TickerListener, Destroyable {

    var tickerListener: TickerListener? = null

    lateinit var icon: AppCompatImageView
    lateinit var textArea: FrameLayout

    lateinit var tickerInterface: ScrollTicker
    lateinit var adapter: TickerAdapter

    /**
     * Holds the current, possibly mid-animation, background colour; the public setBackgroundColor
     * throws, so this field and setBackgroundColorNow are the only route to the background.
     */
    private var tickerBackgroundColor = 0
    private var accentColor = Color.WHITE

    private var sidePadding = 0

    lateinit var tickerText: CharSequence
    var bundleData: Bundle? = null
    var tickerStyle: TickerStyle = TickerStyle.ROTATING_UP

    var accentAnimator: ValueAnimator? = null
    var backgroundAnimator: ValueAnimator? = null
    var alphaAnimator: ValueAnimator? = null

    init {
        sidePadding = context.resources.getDimension(R.dimen.ticker_base_side_padding).toInt()
    }

    /**
     * Each frame writes its value back into accentColor, so a new target that arrives
     * mid-animation starts from the colour now on screen. For example, going from white to black
     * passes through greys for 200 ms, and a call with the same colour is skipped.
     */
    private fun setAccentColor(@ColorInt newColor: Int) {
        if (accentColor == newColor) return
        accentAnimator?.cancel()

        val listener = ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            setAccentColorNow(
                animation.animatedValue as Int
            )
        }

        accentAnimator = ValueAnimator.ofObject(ArgbEvaluator(), accentColor, newColor).apply {
            duration = 200L
            addUpdateListener(listener)
            start()
        }
    }

    private fun setAccentColorNow(@ColorInt newColor: Int) {
        accentColor = newColor
        tickerInterface.setTextColor(newColor)
        ImageTintUtil.setImageTintList(icon, ColorStateList.valueOf(newColor))
    }

    /**
     * Calls the superclass directly to bypass this class's throwing setBackgroundColor override.
     */
    private fun setBackgroundColorNow(@ColorInt newColor: Int) {
        tickerBackgroundColor = newColor
        super.setBackgroundColor(newColor)
    }

    private fun setTickerBackgroundColor(@ColorInt newColor: Int) {
        if (tickerBackgroundColor == newColor) return
        backgroundAnimator?.cancel()

        val listener = ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            setBackgroundColorNow(
                animation.animatedValue as Int
            )
        }

        backgroundAnimator =
            ValueAnimator.ofObject(ArgbEvaluator(), tickerBackgroundColor, newColor).apply {
                duration = 200L
                addUpdateListener(listener)
                start()
            }
    }

    /**
     * Removes this view as the ticker's listener so a later finish cannot start the fade-out, then
     * tells the outer listener right away and clears it, so no later fade can notify it a second
     * time.
     */
    fun detach() {
        tickerInterface.setTickerListener(null)
        tickerListener?.onTickerFinished(tickerInterface)
        tickerListener = null
    }

    /**
     * Only a fade started with callListener true reports to tickerListener, which is how
     * showText's fade-in stays silent while the fade-out after onTickerFinished reports.
     * ValueAnimator.cancel also delivers onAnimationEnd, so cancelling a running fade-out still
     * notifies.
     */
    fun animateAlpha(alpha: Float, callListener: Boolean) {
        if (getAlpha() == alpha) return
        alphaAnimator?.cancel()

        val updateListener = ValueAnimator.AnimatorUpdateListener {
            setAlpha(it.animatedValue as Float)
        }
        val animatorListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (callListener) {
                    tickerListener?.onTickerFinished(tickerInterface)
                }
            }
        }

        alphaAnimator = ValueAnimator.ofFloat(getAlpha(), alpha).apply {
            duration = 200L
            addUpdateListener(updateListener)
            addListener(animatorListener)
            start()
        }
    }

    /**
     * sidePadding is added to each inset. For example, with sidePadding 8 px and insetStart 24 px,
     * the start side receives 32 px.
     */
    fun applyInsets(insetStart: Int, insetEnd: Int) {
        CollectionUtils.setMargins(this, sidePadding + insetStart, start = true)
        CollectionUtils.setMargins(this, sidePadding + insetEnd, end = true)
    }

    fun showText(text: CharSequence, duration: Int) {
        tickerText = text
        // Re-applying the stored colours first makes the new ticker view start with the last known
        // colours, and refreshColors then animates from them to the adapter's values for
        // bundleData.
        setAccentColorNow(accentColor)
        setBackgroundColorNow(tickerBackgroundColor)
        textArea.addView(tickerInterface.getView())
        tickerInterface.setTickerListener(this)
        refreshColors()

        animateAlpha(1F, false)
        // Posting defers showText until after the current message, once the ticker view just added
        // to textArea has been attached.
        post {
            tickerInterface.showText(text, duration)
        }
    }

    override fun onTickerFinished(tickerInterface: ScrollTicker) {
        animateAlpha(0F, true)
    }

    fun refreshColors() {
        setTickerBackgroundColor(adapter.getBackgroundColor(bundleData))
        setAccentColor(adapter.getAccentColor(bundleData))
    }

    override fun destroy() {
        tickerListener = null
        accentAnimator?.cancel()
        backgroundAnimator?.cancel()
        alphaAnimator?.cancel()
        // destroy may run before tickerInterface was ever assigned, so the lateinit check keeps it
        // from throwing.
        if (::tickerInterface.isInitialized) {
            tickerInterface.setTickerListener(null)
            tickerInterface.destroy()
            textArea.removeAllViews()
        }
    }

    override fun setBackgroundColor(color: Int) {
        throw Exception("Call updateColors instead")
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        icon = findViewById(R.id.ticker_icon)
        textArea = findViewById(R.id.ticker_text_area)
    }

    /**
     * Supplies the ticker's colours from the current bundleData; the bundle may be null, and an
     * implementation must return a colour even then.
     */
    interface TickerAdapter {

        fun getBackgroundColor(bundle: Bundle?): Int
        fun getAccentColor(bundle: Bundle?): Int
    }
}
