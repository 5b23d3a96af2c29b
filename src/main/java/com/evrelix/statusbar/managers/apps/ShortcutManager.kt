/*
 * Lists the activities that answer ACTION_CREATE_SHORTCUT, with the same cached-instance and
 * loading pattern as AppManager. The query runs on the IO dispatcher, the callback runs on the
 * main thread, and destroyInstance cancels a load still running.
 */
package com.evrelix.statusbar.managers.apps

import android.content.Context
import android.content.Intent
import com.evrelix.statusbar.ui.gestures.lists.ShortcutListCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The activities that create shortcuts (ACTION_CREATE_SHORTCUT), loaded off the main thread. */
class ShortcutManager private constructor(context: Context) {

    val packageManager = context.packageManager!!
    private var job: Job? = null

    /** Hands the shortcut providers to [callback] on the main thread. */
    fun loadShortcuts(callback: ShortcutListCallback) {
        job = GlobalScope.launch(Dispatchers.Main) {
            callback.onShortcutsLoaded(withContext(Dispatchers.IO) {
                queryActivities(packageManager, Intent(Intent.ACTION_CREATE_SHORTCUT))
            })
        }
    }

    /** Drops a load still running, and the instance. */
    fun destroyInstance() {
        job?.cancel()
        instance = null
    }

    companion object {
        private var instance: ShortcutManager? = null

        /**
         * Built on the application context, so the cached instance holds no activity; while one
         * exists, a later caller's context is ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): ShortcutManager =
            instance ?: ShortcutManager(context.applicationContext).also { instance = it }
    }
}
