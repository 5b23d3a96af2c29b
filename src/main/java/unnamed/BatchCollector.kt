/*
 * Seeds a shared CollectorState with the repository's current result, runs every pending action
 * from source against it, then marks collection complete and returns the final value with its hash
 * and the repository's item count.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BatchCollector(private val repository: Repository, private val source: Source) {
    suspend fun collect(): LoadResult {
        val mutex = Mutex()
        val completed = Flag()
        val currentState = Ref(0)
        val snapshot = repository.readResult(true)
        currentState.value = snapshot.value
        val collectorState = CollectorState(mutex, completed, currentState, repository)
        for (action in source.actions ?: emptyList()) {
            action(collectorState)
        }
        // Clearing the list means a later call runs no actions unless new ones are set.
        source.actions = null
        mutex.withLock {
            completed.value = true
        }
        val result = currentState.value
        val id = result.hashCode()
        val items = repository.items()
        val size = items.count()
        return LoadResult(result, id, size)
    }
}
