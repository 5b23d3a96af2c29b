package com.evrelix.statusbar.service.ui.statusbar.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.service.notification.StatusBarNotification
import unnamed.IconStyle

/** The notification's small icon, from the posting app's resources; every style shows it as is. */
fun loadDrawable(sbn: StatusBarNotification, context: Context, style: IconStyle): Drawable? =
    sbn.notification.smallIcon?.loadDrawable(context)
