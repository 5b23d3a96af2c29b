/*
 * Builds blacklist rows from AppManager's app list and checks each app whose package name appears
 * in checkedItems, searching the array once per app.
 */
package com.evrelix.statusbar.ui.common.blacklist

import android.content.Context
import com.evrelix.statusbar.managers.apps.AppManager
import com.evrelix.statusbar.ui.common.blacklist.adapter.BlacklistItem

/** The launchable apps, those in [checkedItems] checked. */
fun Context.loadBlacklistItems(checkedItems: Array<String>): List<BlacklistItem> =
    AppManager.getInstance(this).getApps().map {
        BlacklistItem(it.label, it.icon, it.packageName, it.packageName in checkedItems)
    }
