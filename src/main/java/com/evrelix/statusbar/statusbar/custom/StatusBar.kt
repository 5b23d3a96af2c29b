/*
 * Lays out a status bar as three side-by-side LinearLayout containers (left, center, right) inside
 * a ConstraintLayout, looked up by id once inflation finishes. Callers drop views into a container
 * through addViewToContainer, which also spaces the container's children and aligns the new view
 * by its position. setSidePadding pushes the outer containers inward from the bar's edges. The
 * containers are lateinit, so onFinishInflate must have run before any method that touches them is
 * called.
 */
package com.evrelix.statusbar.statusbar.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrelix.statusbar.R
import unnamed.StatusBarLayoutType

class StatusBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only in onFinishInflate; reading any of the three before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var containerLeft: LinearLayout
    lateinit var containerCenter: LinearLayout
    lateinit var containerRight: LinearLayout

    /** How the containers share the width; StatusBarManager.updateLayout sets it. */
    var statusBarLayout = StatusBarLayoutType.S_N

    /**
     * Read once at construction from resources; setSidePadding always adds the caller's padding on
     * top of this value.
     */
    private var baseSidePadding =
        context.resources.getDimension(R.dimen.status_bar_base_side_padding).toInt()

    enum class ContainerPosition {
        LEFT, CENTER, RIGHT
    }

    /**
     * After addView the child's layoutParams are LinearLayout.LayoutParams, because LinearLayout
     * converts any other params when a child is added, so the gravity cast that follows holds.
     */
    fun addViewToContainer(view: View, position: ContainerPosition) {
        when (position) {
            ContainerPosition.LEFT -> containerLeft.apply {
                addView(view)
                applyChildMargins(this)
            }
            ContainerPosition.CENTER -> containerCenter.apply {
                addView(view)
                applyChildMargins(this)
            }
            ContainerPosition.RIGHT -> containerRight.apply {
                addView(view)
                applyChildMargins(this)
            }
        }

        (view.layoutParams as LinearLayout.LayoutParams).gravity = gravityFor(position)

        view.requestLayout()
    }

    // Every child after the first gets the item margin on its left side
    fun applyChildMargins(layout: ViewGroup) {
        // Re-run on every add so the newest child gets the margin too; with three children,
        // indexes 1 and 2 get it and index 0 keeps its own left margin.
        val margin = resources.getDimension(R.dimen.status_bar_container_items_margin).toInt()
        (1 until layout.childCount).forEach { i ->
            (layout.getChildAt(i).layoutParams as MarginLayoutParams).apply {
                leftMargin = margin
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        containerLeft = findViewById(R.id.container_left)
        containerCenter = findViewById(R.id.container_center)
        containerRight = findViewById(R.id.container_right)
    }

    /**
     * The outer margins are the base plus the argument, e.g. base 8 and sidePadding 4 give a left
     * margin of 12 on the left container and a right margin of 12 on the right one; the center
     * container is not moved.
     */
    fun setSidePadding(sidePadding: Int) {
        (containerLeft.layoutParams as MarginLayoutParams).apply {
            leftMargin = baseSidePadding + sidePadding
        }
        (containerRight.layoutParams as MarginLayoutParams).apply {
            rightMargin = sidePadding + baseSidePadding
        }
        containerLeft.requestLayout()
        containerRight.requestLayout()
    }

    companion object {

        @JvmStatic
        fun gravityFor(position: ContainerPosition) = when (position) {
            // Side containers keep items vertically centered and pinned to their outer edge; the
            // center container centers on both axes.
            ContainerPosition.LEFT -> Gravity.CENTER_VERTICAL or Gravity.LEFT
            ContainerPosition.CENTER -> Gravity.CENTER
            ContainerPosition.RIGHT -> Gravity.CENTER_VERTICAL or Gravity.RIGHT
        }

    }

}
