/*
 * Keeps the app's stored theme choice and applies the system-bar insets of its screens. The theme
 * is stored as an index in a private preferences file. applyTheme turns that index into a style
 * before a screen inflates, and setThemeType stores a new index and recreates the activity to use
 * it. applyWindowInsets installs an inset listener on a root view that pads chosen views starting
 * from their original padding. InsetData, InsetListener and View.applyInsets carry a screen's
 * insets down to hosted fragments for their lists.
 */
package com.evrelix.statusbar.ui.common

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import com.evrelix.statusbar.BuildConfig
import com.evrelix.statusbar.R

/**
 * The app's theme (light, dark or the system's) and the window insets of its screens.
 */
object ViewInjector {

    /**
     * The ordinal is what gets stored, so reordering these constants changes the meaning of saved
     * choices.
     */
    enum class ThemeType { LIGHT, DARK, SYSTEM_DEFAULT }

    private const val KEY_THEME = "app_theme"

    /**
     * A separate file from the default shared preferences, so the settings screens' own keys never
     * overlap this one.
     */
    private fun prefs(context: Context) =
        context.getSharedPreferences("${BuildConfig.APPLICATION_ID}.private_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getThemeType(context: Context): ThemeType =
        ThemeType.values()[prefs(context).getInt(KEY_THEME, ThemeType.SYSTEM_DEFAULT.ordinal)]

    /** Stores the theme at [index] of [ThemeType] and recreates the activity in it. */
    @JvmStatic
    fun setThemeType(activity: Activity, index: Int) {
        // apply updates the in-memory preferences at once, so the recreated activity's applyTheme
        // already reads the new index.
        prefs(activity).edit().putInt(KEY_THEME, index).apply()
        activity.recreate()
    }

    /** The style of the chosen theme; the system's choice resolves to light or dark. */
    @JvmStatic
    fun getThemeStyle(context: Context): Int = when (getThemeType(context)) {
        ThemeType.LIGHT -> R.style.AppTheme_LIGHT
        ThemeType.DARK -> R.style.AppTheme_DARK
        ThemeType.SYSTEM_DEFAULT ->
            if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
                R.style.AppTheme_DARK else R.style.AppTheme_LIGHT
    }

    /** Called before super.onCreate, so that every view is inflated in the chosen theme. */
    @JvmStatic
    fun applyTheme(activity: Activity) {
        activity.setTheme(getThemeStyle(activity))
    }

    /** Gives the navigation bar, which shows the screen's own background, icons that read on it. */
    @JvmStatic
    fun applySystemBars(window: Window, dark: Boolean) {
        // A dark theme gets light icons and a light theme gets dark icons, so the icons contrast
        // with the background.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = !dark
    }

    fun interface InsetsListener {
        fun onApplyInsets(insets: WindowInsetsCompat)
    }

    /**
     * Pads [topViews] by the status bar, [bottomViews] by the navigation bar and [sideViews] by the
     * side insets, on top of their own padding, and passes the insets on to [listener].
     */
    @JvmStatic
    @JvmOverloads
    fun applyWindowInsets(
        activity: Activity,
        root: View,
        topViews: List<View?> = emptyList(),
        bottomViews: List<View?> = emptyList(),
        sideViews: List<View?> = emptyList(),
        listener: InsetsListener? = null
    ) {
        // distinct makes a view listed twice be padded once, taking every inset its lists call
        // for; null entries are dropped.
        val all = (topViews + bottomViews + sideViews).filterNotNull().distinct()
        // The padding is captured once, before any insets arrive, so repeated dispatches do not
        // stack. For example, a top padding of 8 and a status bar of 24 give 32 every time.
        val initial = all.associateWith { intArrayOf(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom) }
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            for (view in all) {
                val p = initial.getValue(view)
                val side = view in sideViews
                view.setPadding(
                    p[0] + if (side) bars.left else 0,
                    p[1] + if (view in topViews) bars.top else 0,
                    p[2] + if (side) bars.right else 0,
                    p[3] + if (view in bottomViews) bars.bottom else 0
                )
            }
            listener?.onApplyInsets(insets)
            // The insets are returned unconsumed, so the children of root still receive them.
            insets
        }
        // Asks for a dispatch right away so the padding is set without waiting for the next layout
        // change.
        ViewCompat.requestApplyInsets(root)
    }
}

/** Insets handed from a screen to the fragment it hosts. */
data class InsetData @JvmOverloads constructor(
    val insets: WindowInsetsCompat,
    val includeTop: Boolean = false,
    val includeBottom: Boolean = true
)

/** A hosted fragment that takes its screen's insets. */
interface InsetListener {
    fun onApplyInsets(insetData: InsetData)
}

/** Pads a list by the insets that [insetData] includes. */
fun View.applyInsets(insetData: InsetData) {
    // By default only the bottom is included, because includeTop defaults to false.
    val bars = insetData.insets.getInsets(WindowInsetsCompat.Type.systemBars())
    // An included side replaces the padding instead of adding to it: an XML bottom padding of 16
    // with a 48 navigation bar becomes 48. An excluded side keeps its current value.
    updatePadding(
        top = if (insetData.includeTop) bars.top else paddingTop,
        bottom = if (insetData.includeBottom) bars.bottom else paddingBottom
    )
}
