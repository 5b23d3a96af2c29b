/*
 * Builds an AppIntro sequence of four slides and pauses or plays slide animations as the user
 * pages through them. On Done it writes a flag to private preferences and switches to
 * MainActivity. The order of addSlide calls in onCreate is the order the user sees.
 */
package com.evrelix.statusbar.ui.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.evrelix.statusbar.BuildConfig
import com.evrelix.statusbar.R
import com.evrelix.statusbar.ui.home.MainActivity
import com.evrelix.statusbar.ui.onboarding.page.ImageTitleDescriptionLottie
import com.evrelix.statusbar.ui.onboarding.page.ImageTitleDescriptionLottie.ImageType
import com.evrelix.statusbar.ui.onboarding.page.ImageTitleDescriptionStatusBar
import com.evrelix.statusbar.ui.onboarding.page.Playable
import com.github.paolorotolo.appintro.AppIntro

/**
 * The first-run introduction: a few slides, then the home screen. Done records has_shown_on_boarding,
 * which MainActivity reads, so later starts go straight home.
 */
class OnBoardingActivity : AppIntro() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The welcome slide is the only one that loads a Lottie animation from a raw resource; the
        // gestures and start slides pass a plain drawable with ImageType.DRAWABLE. The trailing
        // int arrays list drawable ids for the slide, and the last slide passes none.
        addSlide(ImageTitleDescriptionLottie(R.raw.onboarding_welcome, ImageType.LOTTIE,
                R.string.onboarding_welcome_title, R.string.onboarding_welcome_desc, color(R.color.onboarding_welcome),
                intArrayOf(R.drawable.ic_status_bar, R.drawable.ic_text_fields, R.drawable.aosp_battery_70, R.drawable.ic_indicator)))
        addSlide(ImageTitleDescriptionStatusBar(R.string.onboarding_styles_title, R.string.onboarding_styles_desc,
                color(R.color.onboarding_styles), intArrayOf(R.drawable.ic_status_bar)))
        addSlide(ImageTitleDescriptionLottie(R.drawable.ic_gesture, ImageType.DRAWABLE,
                R.string.onboarding_gestures_title, R.string.onboarding_gestures_desc, color(R.color.onboarding_gestures),
                intArrayOf(R.drawable.ic_gesture, R.drawable.ic_tune)))
        addSlide(ImageTitleDescriptionLottie(R.drawable.ic_permission_accessibility, ImageType.DRAWABLE,
                R.string.onboarding_start_title, R.string.onboarding_start_desc, color(R.color.onboarding_start)))
    }

    /**
     * Resolves a colour resource to its int, because the slide constructors take colour values
     * rather than ids.
     */
    private fun color(res: Int) = ContextCompat.getColor(this, res)

    /** Only the shown slide runs its animation. */
    override fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {
        (oldFragment as? Playable)?.pause()
        (newFragment as? Playable)?.play()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so MainActivity, started on the next line, already reads true.
        getSharedPreferences("${BuildConfig.APPLICATION_ID}.private_prefs", MODE_PRIVATE).edit()
                .putBoolean("has_shown_on_boarding", true).apply()
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the introduction from the back stack, so Back from the home screen
        // does not return to it.
        finish()
    }
}
