/*
 * Shows an onboarding page whose preview area lists one card for each of four status bar styles,
 * with each card holding a live StatusBarStylePreview. Each item's key string is matched to a
 * StatusBarStyle, and that style drives both the preview and the card title. The cards are kept in
 * order in a list, stacked in a vertical LinearLayout inside a ScrollView, and the ScrollView is
 * added through addPreviewView. Several layout params are set in posted runnables, because the
 * views get their params only after they are attached and the preview area has a width only after
 * layout.
 */
package com.evrelix.statusbar.ui.onboarding.page

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

import com.evrelix.statusbar.R
import unnamed.GlobalConfig
import com.evrelix.statusbar.ui.statusbar.StatusBarStylePreview

import unnamed.IconStyle as StatusBarStyle
import com.evrelix.statusbar.ui.preview.style.recyclerview.key
import unnamed.LabelPair as StatusBarStyleItem
import unnamed.UnitUtils as DimenUtils

import java.util.LinkedList

class ImageTitleDescriptionStatusBar @JvmOverloads constructor(
    titleRes: Int = 0,
    descriptionRes: Int = 0,
    backgroundColor: Int = Color.BLACK,
    iconResIds: IntArray = intArrayOf()
) : ImageTitleDescription(titleRes, descriptionRes, iconResIds, backgroundColor) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Creates the container, the title and description, and rootView, which this method
        // returns at the end.
        inflateContent(inflater)

        val context = requireContext()
        val statusBarStyles = listOf(
            StatusBarStyleItem(
                context,
                R.string.status_bar_style_aosp,
                R.string.key_status_bar_style_android_10,
                false
            ),
            StatusBarStyleItem(
                context,
                R.string.status_bar_style_pie,
                R.string.key_status_bar_style_android_pie,
                false
            ),
            StatusBarStyleItem(
                context,
                R.string.status_bar_style_ios,
                R.string.key_status_bar_style_ios,
                true
            ),
            StatusBarStyleItem(
                context,
                R.string.status_bar_style_miui,
                R.string.key_status_bar_style_miui,
                true
            )
        )

        // Holds the cards in the same order as statusBarStyles, which sets their order down the
        // list.
        val loaders = LinkedList<CardView>()
        val marginSide = DimenUtils.dpToPx(context, 28)
        statusBarStyles.forEach {
            // Inflated with no parent, so the card has no layout params until it is added to
            // scrollContent below.
            val view = inflater.inflate(R.layout.onboarding_status_bar_preview_item, null)
            val previewHolder =
                view.findViewById<LinearLayout>(R.id.status_bar_preview_holder)
                    ?: throw NullPointerException("Missing required view with ID: statusBarPreviewHolder")
            val title = view.findViewById<AppCompatTextView>(R.id.title)
                ?: throw NullPointerException("Missing required view with ID: title")

            // The item layout's root must be a CardView, or this cast throws.
            val parent = view as CardView
            // Compares the item key with each key string; a key that matches none of them falls
            // back to AOSP.
            val style = when {
                it.key == context.getString(R.string.key_status_bar_style_android_10) -> {
                    StatusBarStyle.AOSP
                }
                it.key == context.getString(R.string.key_status_bar_style_ios) -> {
                    StatusBarStyle.IOS
                }
                it.key == context.getString(R.string.key_status_bar_style_miui) -> {
                    StatusBarStyle.MIUI
                }
                it.key == context.getString(R.string.key_status_bar_style_android_pie) -> {
                    StatusBarStyle.PIE
                }
                else -> StatusBarStyle.AOSP
            }

            // Set up preview within the holder
            val preview = inflater.inflate(
                R.layout.status_bar_style_preview,
                null
            ) as StatusBarStylePreview
            preview.setBackgroundColor(Color.TRANSPARENT)
            // Tints the preview with the custom color stored in the global config.
            preview.setAccentColor(GlobalConfig.loadGlobalConfig(preview.context).customColor)
            preview.setStyle(style)
            // Posted so the loader runs on the UI thread after the current setup has finished.
            preview.post(
                StylePreviewLoader(
                    preview,
                    style,
                    inflater,
                    context,
                    marginSide,
                    loaders
                )
            )
            // The card title follows the resolved style, not the item. Styles other than these
            // four read as Android 10.
            val nameRes = when (style) {
                StatusBarStyle.IOS -> R.string.status_bar_style_ios
                StatusBarStyle.MIUI -> R.string.status_bar_style_miui
                StatusBarStyle.PIE -> R.string.status_bar_style_pie
                else -> R.string.status_bar_style_aosp
            }
            title.text = context.getString(nameRes)
            loaders.add(parent)

            // Index 1 places the preview after the holder's first child, so the holder layout must
            // already have at least one child.
            previewHolder.addView(preview, 1)
        }

        val scrollView = ScrollView(context)
        // Posted because the preview area's width, which sets the ScrollView's width, is known
        // only after layout.
        scrollView.post(ScrollLayoutUpdater(scrollView, this))

        val scrollContent = LinearLayout(context)
        scrollContent.orientation = LinearLayout.VERTICAL
        scrollContent.post(ListParamsSetter(scrollContent))
        val m20 = DimenUtils.dpToPx(context, 20)

        // The first card gets no top margin and each later card is 20dp below the one before; the
        // params exist here because addView has just assigned them.
        loaders.forEachIndexed { index, it ->
            scrollContent.addView(it)
            if (index > 0) {
                (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin = m20
            }
            it.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        scrollView.addView(scrollContent)

        addPreviewView(scrollView)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseViews() {
    }

    /**
     * Sizes the ScrollView to 90% of the preview area's width, for example 900px when the preview
     * area is 1000px, and centers it.
     */
    class ScrollLayoutUpdater(
        private val view: ScrollView,
        private val bar: ImageTitleDescriptionStatusBar
    ) : Runnable {

        override fun run() {
            with(view) {
                layoutParams.width = (bar.containerBinding.previewContent.width * 0.9).toInt()
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                (layoutParams as FrameLayout.LayoutParams).gravity =
                    Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            }
        }

    }

    /**
     * Makes the card column fill the ScrollView's width and grow with its cards once it has been
     * attached.
     */
    class ListParamsSetter(private val layout: LinearLayout) : Runnable {

        override fun run() {
            layout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

    }

}
