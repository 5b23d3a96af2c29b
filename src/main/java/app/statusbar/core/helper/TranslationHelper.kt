/*
 * Sends the user to the translation web page through whichever app handles ACTION_VIEW links.
 */
package app.statusbar.core.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Opens the page where the app is translated; without an app that opens links it says so.
 */
fun openTranslationPage(activity: Activity) {
    // startActivity throws ActivityNotFoundException when no app takes the link; catching it shows
    // a toast instead of crashing the caller.
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/translate/")))
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        Toast.makeText(activity, "No app found to open link", Toast.LENGTH_SHORT).show()
    }
}
