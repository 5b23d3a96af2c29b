/*
 * Loads the icon shown for a posted notification. It tries the notification's small Icon first,
 * then the posting app's legacy int resource, and in PIXEL style swaps the result for a blocky
 * copy at the source's own size. The pixel step runs only when a drawable was found, so a null
 * result passes through unchanged.
 */
package com.evrelix.statusbar.service.ui.statusbar.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.service.notification.StatusBarNotification
import androidx.core.graphics.drawable.toBitmap
import unnamed.IconStyle

/** The notification's small icon, else the posting app's legacy icon resource; the PIXEL style pixelates it. */
fun loadDrawable(sbn: StatusBarNotification, context: Context, style: IconStyle): Drawable? {
    // The safe call yields null when the notification carries no Icon object, and that null
    // triggers the resource fallback below.
    var drawable = sbn.notification.smallIcon?.loadDrawable(context)
    // Falls back to the legacy int icon resource of the posting package. A lookup
    // failure is printed and leaves the drawable null.
    if (drawable == null) {
        try {
            val resourcesForApplication = context.packageManager.getResourcesForApplication(sbn.packageName)
            drawable = resourcesForApplication.getDrawable(sbn.notification.icon, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    if (style == IconStyle.PIXEL && drawable != null) {
        // Uses 64 when the drawable reports no intrinsic size, such as -1.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 64
        val intrinsicHeight = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 64
        // Shrink to 12x12 and scale back up without filtering for a pixelated look.
        val pixelated = Bitmap.createScaledBitmap(drawable.toBitmap(width, intrinsicHeight), 12, 12, false)
        // Scales back up unfiltered, so each of the 12x12 pixels becomes a hard
        // block. For example, a 48x48 icon gets 4x4 blocks.
        val upscaled = Bitmap.createScaledBitmap(pixelated, width, intrinsicHeight, false)
        // Passing the resources gives the bitmap the display's density instead of the default one.
        val bitmapDrawable = BitmapDrawable(context.resources, upscaled)
        // Turning off filtering and anti-aliasing keeps the blocks sharp when
        // drawn at another size.
        bitmapDrawable.isFilterBitmap = false
        bitmapDrawable.setAntiAlias(false)
        drawable = bitmapDrawable
    }
    // Null when both lookups failed; the PIXEL step is skipped in that case, so callers must
    // handle null.
    return drawable
}
