/*
 * Lists the apps that have a launcher entry, through one cached instance built on the application
 * context. loadApps queries the package manager on the IO dispatcher and delivers the list on the
 * main thread. destroyInstance cancels that load and lets the next getInstance build a new
 * instance.
 */
package com.evrelix.statusbar.managers.apps

import android.content.Context
import android.content.Intent
import com.evrelix.statusbar.ui.gestures.lists.AppListCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The launchable apps, loaded off the main thread. */
class AppManager private constructor(context: Context) {

    val packageManager = context.packageManager!!
    private var job: Job? = null

    /** The apps that show in the launcher, sorted by label. */
    fun getApps(): List<AppListItem> =
        queryActivities(packageManager, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))

    /** Hands the apps to [callback] on the main thread. */
    fun loadApps(callback: AppListCallback) {
        job = GlobalScope.launch(Dispatchers.Main) {
            callback.onAppsLoaded(withContext(Dispatchers.IO) { getApps() })
        }
    }

    /** Drops a load still running, and the instance. */
    fun destroyInstance() {
        job?.cancel()
        instance = null
    }

    companion object {
        private var instance: AppManager? = null

        @JvmStatic
        fun getInstance(context: Context): AppManager =
            instance ?: AppManager(context.applicationContext).also { instance = it }
    }
}
