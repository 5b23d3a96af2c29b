/*
 * Chooses a step by arg. Mode 0 collects the app event flow, and mode 1 relaunches mode 0 inside
 * the activity's lifecycle scope. Any other value initialises ads and, unless premium is cached,
 * attaches the ads lifecycle that calls onAdsReady.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.evrelix.statusbar.StatusApp

class PremiumAdsInit(val arg: Int, val activity: AdsHostActivity) {

    suspend fun run() {
        when (arg) {
            0 -> {
                StatusApp.eventFlow.collect(StatusRunnable(0, activity))
            }
            1 -> {
                val lifecycle = activity.lifecycle
                // A destroyed lifecycle starts nothing.
                if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    ScopeRunner.runInScope(lifecycle) { PremiumAdsInit(0, activity).run() }
                }
            }
            else -> {
                StatusBarUtils2.initAds(activity, AppContainers.from(activity.application).adsFlow)
                val sp = activity.getSharedPreferences("com.example.statusbar.private_prefs", Context.MODE_PRIVATE)
                val isPremium = sp.getBoolean("is_premium_cached", false)
                // initAds has already run by now, so premium users skip only attachAdsLifecycle
                // and onAdsReady.
                if (isPremium) return

                // fails if the application is not a StatusApp
                activity.application as StatusApp
                StatusBarUtils2.attachAdsLifecycle(
                    activity,
                    AdsMode.DEFAULT,
                    activity.application
                ) {
                    activity.onAdsReady()
                }
            }
        }
    }
}
