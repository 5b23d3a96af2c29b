/*
 * Builds the shared layout for an onboarding page: a container with a title, a description, a row
 * of small white-tinted icons and an empty preview area for subclasses to fill. A subclass calls
 * inflateContent from onCreateView before addPreviewView, because both lateinit bindings are
 * assigned only there. The title, description and icon ids go into the saved-state bundle and are
 * read back in onCreate, so they survive when the page is recreated. Each icon's size and spacing
 * are set by a posted ImageSizer, which runs once the icon has been added to its row.
 */
package com.evrelix.statusbar.ui.onboarding.page

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.evrelix.statusbar.databinding.IntroSlideImageTitleDescriptionBinding
import com.evrelix.statusbar.databinding.IntroWidgetTitleDescriptionBinding

import kotlin.math.roundToInt

abstract class ImageTitleDescription @JvmOverloads constructor(
    var titleRes: Int = 0,
    var descriptionRes: Int = 0,
    var iconResIds: IntArray = intArrayOf(),
    backgroundColor: Int = Color.BLACK
) : ImageContent(backgroundColor) {

    lateinit var containerBinding: IntroSlideImageTitleDescriptionBinding
    lateinit var contentBinding: IntroWidgetTitleDescriptionBinding

    /**
     * Sets both lateinit bindings and rootView, so it must run before addPreviewView or anything
     * else that reads them.
     */
    fun inflateContent(inflater: LayoutInflater) {
        containerBinding =
            IntroSlideImageTitleDescriptionBinding.inflate(inflater)
        contentBinding =
            IntroWidgetTitleDescriptionBinding.inflate(
                layoutInflater
            )

        containerBinding.content.addView(contentBinding.root)
        rootView = containerBinding.root

        contentBinding.title.setText(titleRes)
        contentBinding.description.setText(descriptionRes)
        // The 24dp size and the 8dp margin are converted to pixels for the current density; at
        // density 2.0 they become 48px and 16px.
        val iconSize = (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 24f,
            requireContext().resources.displayMetrics
        )).roundToInt()
        val iconMargin = (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f,
            requireContext().resources.displayMetrics
        )).roundToInt()
        for (icon in iconResIds) {
            val imageView = ImageView(requireContext())

            imageView.imageTintList = ColorStateList.valueOf(Color.WHITE)
            imageView.setImageResource(icon)
            // The icon has no layout params until it is added to iconsContainer below, so the
            // sizing is posted to run afterwards.
            imageView.post(
                ImageSizer(
                    imageView,
                    icon,
                    contentBinding,
                    iconSize,
                    iconMargin,
                    this
                )
            )
            contentBinding.iconsContainer.addView(imageView)
        }
    }

    /**
     * Needs inflateContent to have run first, or containerBinding is uninitialized.
     */
    fun addPreviewView(view: View) {
        containerBinding.previewContent.addView(view)
    }

    override fun releaseViews() { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            titleRes = it.getInt("title", titleRes)
            descriptionRes = it.getInt("desc", descriptionRes)
            // Unlike the title and description, a missing "icons" entry resets the icons to an
            // empty array instead of keeping the current value.
            iconResIds = it.getIntArray("icons") ?: intArrayOf()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("title", titleRes)
        outState.putInt("desc", descriptionRes)
        outState.putIntArray("icons", iconResIds)
    }

    /**
     * Fixes an icon to a square of size pixels and spaces it from the next icon with a right
     * margin.
     */
    class ImageSizer(
        private val view: ImageView,
        iconRes: Int,
        binding: IntroWidgetTitleDescriptionBinding,
        private val size: Int,
        private val margin: Int,
        description: ImageTitleDescription
    ) : Runnable {

        override fun run() {
            view.layoutParams.width = size
            view.layoutParams.height = size
            (view.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = margin
            view.requestLayout()
        }

    }

}
