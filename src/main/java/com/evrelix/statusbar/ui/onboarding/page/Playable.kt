/*
 * OnBoardingActivity calls pause on the page being left, then play on the page being shown.
 */
package com.evrelix.statusbar.ui.onboarding.page

/**
 * A page that runs an animation: the onboarding screen plays it while the page is shown and pauses it
 * when the page is left.
 */
interface Playable {
    fun play()
    fun pause()
}
