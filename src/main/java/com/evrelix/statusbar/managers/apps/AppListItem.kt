package com.evrelix.statusbar.managers.apps

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable

/** An app, or a shortcut provider, as the pickers list it; data is the activity found. */
class AppListItem(val label: String, val icon: Drawable, val packageName: String, @JvmField val data: ResolveInfo)

/** The activities that answer [intent], sorted by label. */
internal fun queryActivities(pm: PackageManager, intent: Intent): List<AppListItem> =
    pm.queryIntentActivities(intent, 0)
        .map { AppListItem(it.loadLabel(pm).toString(), it.loadIcon(pm), it.activityInfo.packageName, it) }
        .sortedBy { it.label.lowercase() }
