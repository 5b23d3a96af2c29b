/*
 * Holds suspending helpers. runFlow runs a PackageWorker built from its arguments, and processEach
 * threads data through SharedPreferences migrations while queueing their cleanups. awaitResumed
 * drives a block through a ResumeWorkObserver, then cancels any launched job and removes the
 * observer.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

internal object ProductFlowCoroutine {

    suspend fun runFlow(
        eliminateLinks: ArrayList<Any?>,
        ctx: Context,
        secondList: ArrayList<Any?>,
        helperAndroid: AndroidHelper,
        pm: PackageManager,
        thirdList: ArrayList<Any?>,
    ) {
        val recoveryFun = PackageWorker(eliminateLinks, ctx, secondList, helperAndroid, pm, thirdList)
        recoveryFun.invoke()
    }

    suspend fun processEach(
        migrations: List<SharedPrefsMigration>,
        cleanUps: ArrayList<suspend () -> Unit>,
        currentData: Any?,
    ): Any? {
        var currentData = currentData
        // Migrations run in list order, each seeing the data the previous one produced, so one
        // migration's output can decide whether a later one applies; e.g. if A applies and B does
        // not, d becomes A's result and one cleanup is queued.
        for (migration in migrations) {
            currentData =
                if (migration.shouldRunMigration(
                        currentData,
                    )
                ) {
                    // Cleanups are only queued here, not run, so the keys stay until the caller
                    // invokes them.
                    cleanUps.add { SharedPrefsMigrationCleaner.clean(migration) }
                    migration.migrate(
                        SharedPrefsView(
                            migration.sharedPrefs.value as SharedPreferences,
                            migration.keysToMigrate,
                        ),
                        currentData,
                    )
                } else {
                    currentData
                }
        }
        return currentData
    }

    suspend fun awaitResumed(
        lifecycle: Lifecycle,
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit,
    ) {
        // A destroyed lifecycle never reaches RESUMED again, so the block is skipped and no
        // observer is added.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }

        val launchedJob = Ref.ObjectRef<Job?>()
        var observer: LifecycleObserver? = null
        try {
            suspendCancellableCoroutine<Unit> { cont ->
                val resumeObserver =
                    ResumeWorkObserver(
                        Lifecycle.Event.ON_RESUME,
                        launchedJob,
                        scope,
                        Lifecycle.Event.downFrom(Lifecycle.State.RESUMED),
                        cont,
                        Mutex(),
                        block,
                    )
                // Stored before addObserver so the finally block can remove it even when the
                // coroutine is cancelled while suspended.
                observer = resumeObserver
                lifecycle.addObserver(resumeObserver)
            }
        } finally {
            launchedJob.element?.cancel(null)
            observer?.let { lifecycle.removeObserver(it) }
        }
    }

}
