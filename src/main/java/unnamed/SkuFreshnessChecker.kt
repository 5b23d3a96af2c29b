/*
 * Requeries SKUs when asked to and the last query is more than four hours old on the
 * elapsed-realtime clock.
 */
package unnamed

import android.os.SystemClock
import android.util.Log

internal class SkuFreshnessChecker(
    private val store: SkuRepository,
) {
    suspend fun check(shouldCheck: Boolean) {
        if (shouldCheck) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            if (elapsedRealtime - store.lastSkuQueryTime > SKU_FRESHNESS_CACHE_TTL_MILLIS) {
                // Stamped before the query runs, so a failed query still resets the window.
                store.lastSkuQueryTime = SystemClock.elapsedRealtime()
                Log.v("zo", "Skus not fresh, requerying")
                SkuRepository.querySkus(store)
            }
        }
    }

    private companion object {
        // Four hours.
        const val SKU_FRESHNESS_CACHE_TTL_MILLIS = 14400000L
    }
}
