/*
 * Shows an onboarding page whose preview area holds one image: either an animation loaded into the
 * animation view or a drawable drawn at a fixed 160dp square. The inherited title, description and
 * icons come from inflateContent, and this view is added to the preview area afterwards. Through
 * Playable, play can be called before the views exist: it then sets a flag that onCreateView reads
 * to start playback as soon as the view is built. The image id and type are saved and restored
 * alongside the parent's state.
 */
package com.evrelix.statusbar.ui.onboarding.page

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evrelix.statusbar.databinding.IntroImageLottieBinding

import kotlin.math.roundToInt

class ImageTitleDescriptionLottie @JvmOverloads constructor(
    var imageRes: Int = 0,
    var imageType: ImageType = ImageType.DRAWABLE,
    titleRes: Int = 0,
    descriptionRes: Int = 0,
    backgroundColor: Int = Color.BLACK,
    iconResIds: IntArray = intArrayOf()
) : ImageTitleDescription(titleRes, descriptionRes, iconResIds, backgroundColor), Playable {

    enum class ImageType {
        LOTTIE, DRAWABLE
    }

    lateinit var bindingImageLottie: IntroImageLottieBinding
    private var playWhenReady = false

    override fun releaseViews() { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            imageRes = it.getInt("image", imageRes)
            // Reads the type back with the same key that onSaveInstanceState writes.
            imageType = it.getSerializable("image_type") as ImageType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must come first so the container and rootView exist before the preview is added.
        inflateContent(inflater)
        bindingImageLottie =
            IntroImageLottieBinding.inflate(inflater)
        addPreviewView(bindingImageLottie.root)

        val animationView = bindingImageLottie.animationView

        when (imageType) {
            ImageType.LOTTIE -> {
                animationView.setAnimation(imageRes)
            }
            // Drawables are forced to 160dp square, for example 480px at density 3.0; in the
            // LOTTIE branch the layout keeps the animation view's own size.
            ImageType.DRAWABLE -> {
                animationView.setImageResource(imageRes)
                val size = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 160f, animationView.context.resources.displayMetrics
                ).roundToInt()
                with(animationView) {
                    layoutParams.width = size
                    layoutParams.height = size
                    requestLayout()
                }
            }
        }
        // Starts playback that was asked for by play before this view existed.
        if (playWhenReady) {
            animationView.playAnimation()
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("image", imageRes)
        outState.putSerializable("image_type", imageType)
    }

    override fun play() {
        // The binding is set only in onCreateView, so before that the request is kept in
        // playWhenReady.
        if (::bindingImageLottie.isInitialized) {
            bindingImageLottie.animationView.playAnimation()
        } else {
            playWhenReady = true
        }
    }

    override fun pause() {
        // Before the views exist there is nothing to pause, and any earlier play request stays
        // pending.
        if (::bindingImageLottie.isInitialized) {
            bindingImageLottie.animationView.pauseAnimation()
        }
    }

}
