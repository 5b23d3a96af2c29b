/*
 * Holds two small helpers: one gives a button's text and icons the same colour, the other builds a
 * device summary for support emails.
 */
package app.statusbar.core.util

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.evrelix.statusbar.BuildConfig

/**
 * Gives a button's text and its compound drawables one colour.
 */
fun setButtonColor(button: TextView, color: Int) {
    button.setTextColor(color)
    // setTextColor leaves compound drawables untouched; this tint list recolours them to match.
    TextViewCompat.setCompoundDrawableTintList(button, ColorStateList.valueOf(color))
}

/**
 * The app and device details that a support email starts with.
 */
fun getDeviceInfo(context: Context): String =
    "App: ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})\n" +
        "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n" +
        "Device: ${Build.MANUFACTURER} ${Build.MODEL}\n" +
        "Language: ${context.resources.configuration.locales[0]}"
