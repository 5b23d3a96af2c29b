/*
 * Keeps every icon list in step with the notification listener. NotificationRanker pairs a posted
 * notification with its ranking, then NotificationPostedRunnable launches one main-thread
 * coroutine per registered icon list. Full refreshes run as IconsRefreshTask. Both take the list's
 * Mutex from inOrder, so a refresh and a post on the same list never interleave. SwitchingTask
 * only swaps the drawable of an icon already in the list's map.
 */
package unnamed

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.evrelix.statusbar.service.MyNotificationService
import com.evrelix.statusbar.service.ui.statusbar.widgets.NotificationIcons
import com.evrelix.statusbar.service.ui.statusbar.widgets.loadDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** A notification the listener has seen. */
class CachedNotification(val notification: StatusBarNotification)

/** A notification with its ranking, and the ranking map it came with. */
class RankedNotification(
    val notification: StatusBarNotification,
    val ranking: NotificationListenerService.Ranking,
    val rankingMap: NotificationListenerService.RankingMap?
)

object NotificationRanker {
    @JvmStatic
    fun rank(sbn: StatusBarNotification, rankingMap: NotificationListenerService.RankingMap?): RankedNotification {
        // A fresh Ranking is filled by getRanking; with a null map, or a key the map doesn't hold,
        // it keeps its constructed values.
        val ranking = NotificationListenerService.Ranking()
        rankingMap?.getRanking(sbn.key, ranking)
        return RankedNotification(sbn, ranking, rankingMap)
    }
}

/**
 * The ticker's choice of notifications that still peek as heads-up while heads-up is turned off:
 * those of these packages or categories. The ticker sets the instance.
 */
class NotificationSettings(@JvmField val packages: Array<String>, @JvmField val categories: Set<String>, @JvmField val peekEnabled: Boolean) {
    companion object {
        @JvmField
        var instance: NotificationSettings? = null
    }
}

/**
 * Icon loads and posts are applied one after another, in the order they came, per icon list (a list
 * that is gone never holds up the next one).
 */
private val locks = java.util.WeakHashMap<NotificationIcons, Mutex>()

/**
 * WeakHashMap isn't thread-safe, so the map's own monitor guards it; getOrPut hands every caller
 * for the same list the same Mutex.
 */
private fun inOrder(icons: NotificationIcons): Mutex = synchronized(locks) { locks.getOrPut(icons) { Mutex() } }

/** Loads the active notifications into an icon list, in ranking order. */
class IconsRefreshTask(
    private val icons: NotificationIcons,
    private val notifications: Array<StatusBarNotification>,
    private val rankingMap: NotificationListenerService.RankingMap?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        inOrder(icons).withLock {
            // Both refresh steps run under one lock, so no post can slip in between them.
            icons.refreshIconsIfSupported()
            icons.refreshNotifications(NotificationSnapshot(rankingMap, notifications))
        }
    }
}

/** An alert-once update of a shown notification: only its drawable is loaded again. */
class SwitchingTask(
    private val icons: NotificationIcons,
    private val sbn: StatusBarNotification,
    private val key: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only a key already in iconMap is updated; anything else is skipped.
        val data = icons.iconMap[key] ?: return
        val context = icons.context
        // The drawable is loaded on the IO dispatcher and set on the caller's context.
        data.view.setIcon(withContext(Dispatchers.IO) { loadDrawable(sbn, context, icons.style) })
    }
}

/**
 * A posted notification goes into every icon list: a shown one gets its icon (hidden behind an
 * icon of its group), which replaces the icon of an earlier post with the same key, then the
 * icons follow the ranking.
 */
class NotificationPostedRunnable(
    private val service: MyNotificationService,
    val matched: Boolean,
    val isReplacement: Boolean,
    val settings: NotificationSettings?,
    private val ranked: RankedNotification
) : Runnable {
    override fun run() {
        val sbn = ranked.notification
        // Each list gets its own coroutine and waits only on its own Mutex, so a busy list doesn't
        // delay the others.
        for (icons in service.iconListeners) {
            GlobalScope.launch(Dispatchers.Main) {
                inOrder(icons).withLock {
                    if (!icons.isNotificationShown(sbn, ranked.ranking)) return@withLock
                    // The old icon for this key is removed before the group test, so an earlier
                    // post of the same key isn't counted as a group member: an update to the only
                    // notification of a group stays visible.
                    icons.iconMap.remove(sbn.key)?.let { if (it.view.parent != null) icons.removeView(it.view) }
                    val grouped = icons.iconMap.values.any { it.sbn.groupKey == sbn.groupKey }
                    // The icon is visible only when no other icon shares its groupKey: the second
                    // notification of a group is added hidden.
                    icons.addNotificationIcon(sbn, !grouped)
                    // Reorders the list by the ranking map that came with this post.
                    icons.filterIcons(ranked.rankingMap)
                }
            }
        }
    }
}
