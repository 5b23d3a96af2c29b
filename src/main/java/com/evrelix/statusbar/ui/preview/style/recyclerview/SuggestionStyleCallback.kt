/*
 * Gives implementers a default click handler that opens a web page for three suggestion keys and
 * ignores every other key.
 */
package com.evrelix.statusbar.ui.preview.style.recyclerview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * The "more styles coming soon" row of the style picker: for the status bar, ticker and
 * indicator lists it opens the page where styles are suggested; other lists have none.
 */
interface SuggestionStyleCallback {
    fun onSuggestionClicked(activity: Activity, key: String) {
        if (key != "key_suggestion_status_bar" && key != "key_suggestion_ticker" && key != "key_suggestion_indicator") return
        // When no app can handle the link, ActivityNotFoundException is caught and the tap does
        // nothing.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://feedback.example/super-status-bar")))
        } catch (e: ActivityNotFoundException) {
        }
    }
}
