/*
 * Maps indicator styles between stored keys, enum values and pixel sizes. parseIndicatorStyle
 * turns the stored preference string into an IndicatorStyle by comparing it with each style's key
 * resource. getIndicatorSizes turns that style's ordinal into width, height and top padding.
 * getIndicatorStyles builds the labelled list a chooser offers, and its keys are the same
 * resources parseIndicatorStyle checks. Width and height pass through getScaledDimension, while
 * top padding is a plain dp conversion.
 */
package unnamed

import android.content.Context
import com.evrelix.statusbar.R

// The indicator styles: the stored style key, each style's size and the list of styles offered,
// moved here from StatusBarUtils2.

// Unknown keys fall back to the rounded rectangle
fun parseIndicatorStyle(context: Context, key: String): IndicatorStyle {
    // Keys are compared in order, so the first matching resource string wins.
    if (key == context.getString(R.string.key_indicator_style_rect)) {
        return IndicatorStyle.RECTANGLE
    }
    if (key == context.getString(R.string.key_indicator_style_rect_rounded)) {
        return IndicatorStyle.RECTANGLE_ROUNDED
    }
    if (key == context.getString(R.string.key_indicator_style_teardrop)) {
        return IndicatorStyle.TEARDROP
    }
    if (key == context.getString(R.string.key_indicator_style_teardrop_rounded)) {
        return IndicatorStyle.TEARDROP_ROUNDED
    }
    if (key == context.getString(R.string.key_indicator_style_circle)) {
        return IndicatorStyle.CIRCLE
    }
    if (key == context.getString(R.string.key_indicator_style_teardrop2)) {
        return IndicatorStyle.TEARDROP2
    }
    if (key == context.getString(R.string.key_indicator_style_teardrop2_rounded)) {
        return IndicatorStyle.TEARDROP2_ROUNDED
    }
    if (key == context.getString(R.string.key_indicator_style_heart)) {
        return IndicatorStyle.HEART
    }
    if (key == context.getString(R.string.key_indicator_style_hand)) {
        return IndicatorStyle.HAND
    }
    if (key == context.getString(R.string.key_indicator_style_triangle)) {
        return IndicatorStyle.TRIANGLE
    }
    if (key == context.getString(R.string.key_indicator_style_triangle_rounded)) {
        return IndicatorStyle.TRIANGLE_ROUNDED
    }
    return IndicatorStyle.RECTANGLE_ROUNDED
}

fun getIndicatorSizes(indicatorStyle: IndicatorStyle, context: Context): IndicatorSize? {
    // Chosen by enum ordinal, so reordering IndicatorStyle changes which sizes each style
    // gets. Style 7 is the only one with a negative last value.
    when (indicatorStyle.ordinal) {
        // Ordinals 0 and 1 are RECTANGLE and RECTANGLE_ROUNDED: a scaled 50 by 64 box, with
        // content 8 dp down.
        0, 1 -> {
            return IndicatorSize(
                getScaledDimension(context, 50),
                getScaledDimension(context, 64),
                UnitUtils.dpToPx(context, 8)
            )
        }
        // TEARDROP and TEARDROP_ROUNDED share the rectangles' box but put content only 4 dp down.
        2, 3 -> {
            return IndicatorSize(
                getScaledDimension(context, 50),
                getScaledDimension(context, 64),
                UnitUtils.dpToPx(context, 4)
            )
        }
        // CIRCLE is a square 56 box with content at the very top.
        4 -> {
            return IndicatorSize(
                getScaledDimension(context, 56),
                getScaledDimension(context, 56),
                UnitUtils.dpToPx(context, 0)
            )
        }
        // TEARDROP2 is a taller 72 box with content pushed 20 dp down.
        5 -> {
            return IndicatorSize(
                getScaledDimension(context, 50),
                getScaledDimension(context, 72),
                UnitUtils.dpToPx(context, 20)
            )
        }
        // TEARDROP2_ROUNDED has the same box as TEARDROP2, with content 12 dp down.
        6 -> {
            return IndicatorSize(
                getScaledDimension(context, 50),
                getScaledDimension(context, 72),
                UnitUtils.dpToPx(context, 12)
            )
        }
        // HEART is a wider 60 box; the minus sign lifts the content 2 dp above the top edge.
        7 -> {
            return IndicatorSize(
                getScaledDimension(context, 60),
                getScaledDimension(context, 64),
                -UnitUtils.dpToPx(context, 2)
            )
        }
        // HAND has the same box as HEART, with content 17 dp down.
        8 -> {
            return IndicatorSize(
                getScaledDimension(context, 60),
                getScaledDimension(context, 64),
                UnitUtils.dpToPx(context, 17)
            )
        }
        // TRIANGLE is a square 56 box, with content 14 dp down.
        9 -> {
            return IndicatorSize(
                getScaledDimension(context, 56),
                getScaledDimension(context, 56),
                UnitUtils.dpToPx(context, 14)
            )
        }
        // TRIANGLE_ROUNDED has the same box, with content 10 dp down; ordinal 10 is the last
        // style, so the current enum never reaches the else branch.
        10 -> {
            return IndicatorSize(
                getScaledDimension(context, 56),
                getScaledDimension(context, 56),
                UnitUtils.dpToPx(context, 10)
            )
        }
        else -> {
            // An ordinal past 10 has no sizes and returns null.
            return null
        }
    }
}

/**
 * Only width and height go through here. The topPadding in getIndicatorSizes is a bare dpToPx, so
 * the 40 px enlarges the box but not the padding.
 */
fun getScaledDimension(context: Context, dp: Int): Int {

    // Adds a fixed 40 px after conversion. If dpToPx(context, 50) gives 100, the result is
    // 140.
    return UnitUtils.dpToPx(context, dp) + 40
}

/**
 * Every key here is one that parseIndicatorStyle recognises, so any offered entry parses back to
 * its own style. The list is never null despite the return type.
 */
fun getIndicatorStyles(context: Context): ArrayList<LabelPair>? {

    // List order sets the offered order and is not the enum's ordinal order. Circle comes
    // after the teardrop2 entries here.
    return arrayListOf(
            LabelPair(context, R.string.rectangle, R.string.key_indicator_style_rect, false),
            LabelPair(context, R.string.rectangle_rounded, R.string.key_indicator_style_rect_rounded, false),
            LabelPair(context, R.string.teardrop, R.string.key_indicator_style_teardrop, true),
            LabelPair(context, R.string.teardrop_rounded, R.string.key_indicator_style_teardrop_rounded, true),
            LabelPair(context, R.string.teardrop2, R.string.key_indicator_style_teardrop2, true),
            LabelPair(context, R.string.teardrop2_rounded, R.string.key_indicator_style_teardrop2_rounded, true),
            LabelPair(context, R.string.circle, R.string.key_indicator_style_circle, true),
            LabelPair(context, R.string.heart, R.string.key_indicator_style_heart, false),
            LabelPair(context, R.string.hand, R.string.key_indicator_style_hand, false),
            LabelPair(context, R.string.triangle, R.string.key_indicator_style_triangle, true),
            LabelPair(context, R.string.triangle_rounded, R.string.key_indicator_style_triangle_rounded, true)
    )
}
