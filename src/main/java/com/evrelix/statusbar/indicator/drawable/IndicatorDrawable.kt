/*
 * Draws an indicator's background as one filled path. onBoundsChange rebuilds the style's shape at
 * the bounds' size and position, and draw fills it with paint, which also takes the alpha and the
 * colour filter.
 */
package com.evrelix.statusbar.indicator.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import unnamed.IndicatorStyle

/**
 * The background of an IndicatorView: the style's shape filled with paint's colour. The rounded
 * styles round their corners by a sixth of heightPx.
 */
class IndicatorDrawable(private val style: IndicatorStyle, heightPx: Float) : Drawable() {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val path = Path()

    /**
     * CornerPathEffect rounds each corner of the path as it is drawn; heightPx 36 gives a 6px
     * radius.
     */
    init {
        when (style) {
            IndicatorStyle.RECTANGLE_ROUNDED, IndicatorStyle.TEARDROP2_ROUNDED, IndicatorStyle.TRIANGLE_ROUNDED ->
                paint.pathEffect = CornerPathEffect(heightPx / 6)
            else -> {}
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()
        val r = w / 2
        // Every part goes clockwise, so overlapping parts fill as one shape.
        path.reset()
        when (style) {
            IndicatorStyle.RECTANGLE, IndicatorStyle.RECTANGLE_ROUNDED -> path.addRect(0f, 0f, w, h, Path.Direction.CW)
            // A square with three round corners, pointed at the top left
            IndicatorStyle.TEARDROP, IndicatorStyle.TEARDROP_ROUNDED -> {
                val corner = if (style == IndicatorStyle.TEARDROP) 0f else r / 4
                // Radii come in pairs for top-left, top-right, bottom-right and bottom-left. At w
                // = 40, r = 20 rounds three corners fully, and top-left gets 0, or 5 when rounded.
                path.addRoundRect(RectF(0f, 0f, w, h), floatArrayOf(corner, corner, r, r, r, r, r, r), Path.Direction.CW)
            }
            IndicatorStyle.CIRCLE -> path.addOval(RectF(0f, 0f, w, h), Path.Direction.CW)
            // A drop with its point at the top
            IndicatorStyle.TEARDROP2, IndicatorStyle.TEARDROP2_ROUNDED -> {
                // The shape is a circle of radius r resting on the bottom edge, joined to the
                // point at (r, 0) by its two tangents.
                val centreY = h - r
                // angle is how far each tangent point sits from the circle's top, seen from its
                // centre: w = 40, h = 60 gives acos(0.5) = 60 degrees. This needs h ≥ w; below
                // that, r/centreY exceeds 1 and acos returns NaN.
                val angle = Math.toDegrees(Math.acos((r / centreY).toDouble())).toFloat()
                path.moveTo(r, 0f)
                // From the right tangent at -30 degrees it sweeps 240 degrees clockwise under the
                // circle to the left one; moveTo and close add the two straight sides.
                path.arcTo(RectF(0f, centreY - r, w, h), angle - 90, 360 - 2 * angle)
                path.close()
            }
            IndicatorStyle.HEART -> {
                // At w = h = 40 the lobes span y 2 to 22, so the triangle's top edge at y 14 lies
                // inside them and the parts merge.
                path.addCircle(w / 4, h * 0.3f, w / 4, Path.Direction.CW)
                path.addCircle(w * 3 / 4, h * 0.3f, w / 4, Path.Direction.CW)
                path.moveTo(0f, h * 0.35f)
                path.lineTo(w, h * 0.35f)
                path.lineTo(r, h)
                path.close()
            }
            // Four fingers over a palm
            IndicatorStyle.HAND -> {
                path.addRoundRect(RectF(0f, h * 0.45f, w, h), r / 2, r / 2, Path.Direction.CW)
                for (i in 0..3) {
                    // Fingers start at 0.04w, 0.28w, 0.52w and 0.76w, each 0.2w wide. The outer
                    // two begin lower, at 0.15h, and all reach 0.6h, overlapping the palm, which
                    // starts at 0.45h.
                    val left = w * (0.04f + i * 0.24f)
                    path.addRoundRect(RectF(left, h * (if (i == 0 || i == 3) 0.15f else 0f), left + w * 0.2f, h * 0.6f), w * 0.1f, w * 0.1f, Path.Direction.CW)
                }
            }
            IndicatorStyle.TRIANGLE, IndicatorStyle.TRIANGLE_ROUNDED -> {
                path.moveTo(r, 0f)
                path.lineTo(w, h)
                path.lineTo(0f, h)
                path.close()
            }
        }
        path.offset(bounds.left.toFloat(), bounds.top.toFloat())
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
