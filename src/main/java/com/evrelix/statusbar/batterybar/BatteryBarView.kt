/*
 * Draws a battery bar as an inner progressBar child whose width is progress/max of the shimmer
 * container's width, and whose background colour animates between low, normal and high colours.
 * setBarProgress stores the value, resizes the bar, then recolours it, and every colour or
 * threshold setter also re-runs the colour choice. Both views are lateinit and bound in
 * onFinishInflate, so that must happen before any sizing, colouring or shimmer call. setShimmering
 * and destroy share one repeating animator, and shimmerActive makes setShimmering react only to
 * real changes.
 */
package com.evrelix.statusbar.batterybar

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import com.facebook.shimmer.ShimmerFrameLayout
import com.evrelix.statusbar.R
import com.evrelix.statusbar.common.Destroyable

import x.d.b.t.e

class BatteryBarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Destroyable {

    lateinit var shimmer: ShimmerFrameLayout
    lateinit var progressBar: View

    /**
     * Pixel width last handed to progressBar by updateProgressBarWidth.
     */
    private var barWidth = 0

    var colorLow = Color.RED
        set(colorLow) {
            field = colorLow
            updateBarColor()
        }
    var colorNormal = Color.BLUE
        set(colorNormal) {
            field = colorNormal
            updateBarColor()
        }
    var colorHigh = Color.GREEN
        set(colorHigh) {
            field = colorHigh
            updateBarColor()
        }

    /**
     * Colour currently shown; it starts at 0, so the first recolour animates from 0 to the chosen
     * colour.
     */
    var currentColor = 0
    var min = 0
    var max = 100
    /**
     * Measured against min, max, valueLow and valueHigh; kept as a float so width ratios keep
     * fractions.
     */
    var progress = 0f

    var animator: ValueAnimator? = null
    private var shimmerActive = false

    var useLowHighColors: Boolean = false
        set(value) {
            field = value
            updateBarColor()
        }

    var valueLow: Int = 0
        set(value) {
            field = value
            updateBarColor()
        }

    var valueHigh: Int = 100
        set(value) {
            field = value
            updateBarColor()
        }

    /**
     * Picks the target colour and animates to it. Example: valueLow 20, valueHigh 80, progress
     * 15.7 becomes 15, and 0 <= 15 <= 20 gives colorLow; progress 80 fails the low test, and 80 <=
     * 80 <= 100 gives colorHigh. The low test runs first, so overlapping ranges resolve to
     * colorLow.
     */
    fun updateBarColor() {
        val color = if (useLowHighColors) {
            // toInt truncates, so 20.9 counts as 20 and still falls in the low range when valueLow
            // is 20.
            val progress = this.progress.toInt()
            when {
                min <= progress && valueLow >= progress -> colorLow
                valueHigh <= progress && max >= progress -> colorHigh
                else -> colorNormal
            }
        } else colorNormal

        // During a running fade currentColor is an in-between value, so a repeat call with the
        // same target restarts the fade from there.
        if (currentColor == color) return
        // Cancelled so two animators never write currentColor at once.
        colorAnimator?.cancel()

        val lis = ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            currentColor = valueAnimator.animatedValue as Int
            progressBar.setBackgroundColor(currentColor)
        }

        // The fade lasts 200 ms; since every frame stores currentColor, a later cancel and restart
        // continues from the colour on screen.
        colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), currentColor, color).apply {
            duration = 200L
            addUpdateListener(lis)
            start()
        }
    }

    private var colorAnimator: ValueAnimator? = null

    /**
     * Calls that repeat the current enabled state do nothing; each real change cancels any running
     * offset animator first.
     */
    fun setShimmering(enabled: Boolean, length: Int) {
        if (enabled == shimmerActive) {
            return
        }
        shimmerActive = enabled
        animator?.cancel()

        if (enabled) {
            val dx = e.a(context, 4)

            shimmer.a(true)
            // With REVERSE and repeatCount = length, the value sweeps between -dx and dx in length
            // + 1 passes of 1 s each; length 2 gives three passes, about 3 s, ending at dx.
            val anim = ValueAnimator.ofInt(-dx, dx).apply {
                duration = 1000
                interpolator = AccelerateDecelerateInterpolator()
                repeatMode = ValueAnimator.REVERSE
                repeatCount = length
                addUpdateListener(OffsetUpdateListener(this@BatteryBarView, length))
                addListener(OffsetAnimatorListener(this@BatteryBarView, length))
                start()
            }
            animator = anim
        } else shimmer.a()
    }

    /**
     * Example: progress 45, max 100, shimmer width 600 gives 270 px; min is not part of the ratio.
     */
    fun updateProgressBarWidth() {
        val ratio = progress / max
        barWidth = (ratio * shimmer.width).toInt()
        progressBar.layoutParams.width = barWidth
        progressBar.requestLayout()
    }

    /**
     * Cancels the shimmer offset animator; colorAnimator is left as it is.
     */
    override fun destroy() {
        animator?.cancel()
        shimmer.a()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        shimmer = findViewById(R.id.shimmer)
        progressBar = findViewById(R.id.progress_bar)
    }

    /**
     * Moves the bar inside this frame: LEFT, CENTER or RIGHT maps to the matching horizontal
     * gravity.
     */
    fun setBarAlignment(alignment: BarAlignment) {
        (progressBar.layoutParams as FrameLayout.LayoutParams).gravity = when(alignment) {
            BarAlignment.LEFT -> Gravity.LEFT
            BarAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
            BarAlignment.RIGHT -> Gravity.RIGHT
        }
        progressBar.requestLayout()
    }

    /**
     * Without layout params yet, the change is posted to run later instead of dereferencing them
     * now.
     */
    fun setBarHeight(height: Int) {
        if (layoutParams == null) post {
            layoutParams.height = height
            requestLayout()
        } else {
            layoutParams.height = height
            requestLayout()
        }
    }

    /**
     * Width is set before colour; both read the stored progress.
     */
    fun setBarProgress(progress: Float) {
        this.progress = progress
        updateProgressBarWidth()
        updateBarColor()
    }

    /**
     * The parent's params must be MarginLayoutParams or the cast throws; the width is recomputed
     * in a posted runnable instead of reading shimmer.width right away.
     */
    fun setSidePadding(padding: Int) {
        (layoutParams as MarginLayoutParams).run {
            leftMargin = padding
            rightMargin = padding
        }
        post { updateProgressBarWidth() }
    }

    enum class BarAlignment {
        LEFT, CENTER, RIGHT
    }
}
