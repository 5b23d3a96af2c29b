/*
 * Shows one status-bar icon per active notification, keyed by the notification's key and held in
 * an IconMap of NotificationIconData. refreshNotifications clears the icons and rebuilds them from
 * the listener service's active notifications. It loads each drawable on the IO dispatcher, and
 * after every added icon calls filterIcons, which applies group visibility, detaches icons whose
 * ranking fails isNotificationShown and rebuilds the map in ranking order. Each entry's visible
 * flag decides both whether its view is attached and how positional hide/show calls count.
 * strictImportance, read by refreshIconsIfSupported, tightens the importance threshold, and style
 * and accent changes are pushed to every stored icon.
 */
package com.evrelix.statusbar.service.ui.statusbar.widgets

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.evrelix.statusbar.R
import com.evrelix.statusbar.service.MyNotificationService
import com.evrelix.statusbar.service.ui.statusbar.widgets.icons.StatusBarIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.IconListType
import unnamed.StatusBarIconContainer
import unnamed.IconMap
import unnamed.IconStyle
import unnamed.NotificationIconData
import unnamed.NotificationSnapshot
import unnamed.StyleUtils
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

@SuppressLint("ViewConstructor")
class NotificationIcons(context: Context, attrs: AttributeSet?) : StatusBarIconContainer(context, attrs) {

    private val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Dimension truncated to whole pixels; updateIconSizes re-reads the same resource.
     */
    private var _defaultIconSize = getContext().resources.getDimension(R.dimen.status_bar_icon_size).toInt()
    override fun getDefaultIconSize() = _defaultIconSize
    override fun setDefaultIconSize(value: Int) { _defaultIconSize = value }

    /**
     * Volatile because refreshIconsIfSupported writes it on the IO dispatcher while
     * isNotificationShown reads it on the caller's thread.
     */
    @Volatile
    var strictImportance = false // Hides LOW importance notifications too. Only for Android Q+.

    /**
     * filterIcons replaces this map with one built in the ranking map's key order, so its
     * iteration order follows ranking.
     */
    private var _iconMap = IconMap<String, NotificationIconData>()
    var iconMap: IconMap<String, NotificationIconData>
        get() = _iconMap
        set(value) { _iconMap = value }

    /**
     * Read by each drawable load; setStyle swaps it and reloads every icon.
     */
    internal var style: IconStyle = StyleUtils.currentStyle(context)

    init {
        setIconSpacing(getContext().resources.getDimension(R.dimen.status_bar_icon_spacing).toInt())
    }

    constructor(context: Context) : this(context, null)

    private var listType = IconListType.NOTIFICATIONS
    override fun getIconListType() = listType
    override fun setIconListType(type: IconListType) { listType = type }

    private var ellipsis = true
    override fun getShowEllipsis() = ellipsis
    override fun setShowEllipsis(value: Boolean) { ellipsis = value }

    fun onUpdate() {
        // Not used
    }

    /**
     * Only entries flagged visible are returned, so hidden group members take no slot; the
     * LinkedHashMap keeps the map's iteration order.
     */
    override fun getOrderedViews(): List<View> {
        // Puts icons in map order, instead of add order.
        val allVisible = LinkedHashMap<String, NotificationIconData>()
        for ((key, value) in iconMap) {
            if (value.visible) allVisible[key] = value
        }
        val list = ArrayList<View>(allVisible.size)
        for (entry in allVisible) {
            list.add(entry.value.view)
        }
        return list
    }

    /**
     * pos counts visible entries only, as setIconVisibilityAt resolves it.
     */
    override fun hideIconAt(pos: Int) {
        setIconVisibilityAt(pos, View.INVISIBLE)
    }

    override fun showIconAt(pos: Int) {
        setIconVisibilityAt(pos, View.VISIBLE)
    }

    /**
     * Only sets GONE; the map entry and attached view stay.
     */
    override fun removeIconAt(pos: Int) {
        setIconVisibilityAt(pos, View.GONE)
    }

    /**
     * Applied to every stored icon, including hidden group members whose views are detached.
     */
    fun updateIconSizes() {
        val newSize = getContext().resources.getDimension(R.dimen.status_bar_icon_size).toInt()
        defaultIconSize = newSize
        for (entry in iconMap.values) {
            val icon = entry.view
            icon.setWidth(defaultIconSize)
            icon.setHeight(defaultIconSize)
        }
    }

    /**
     * The entry is stored even when not visible, so updateGroupVisibility can attach its view
     * later; e.g. a second notification of an already shown group is stored but not added to the
     * layout.
     */
    suspend fun addNotificationIcon(statusBarNotification: StatusBarNotification, visible: Boolean) {
        val icon = createIcon(statusBarNotification)
        _iconMap[statusBarNotification.key] = NotificationIconData(statusBarNotification, icon, visible)
        if (visible) {
            addView(icon)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = gravity
            icon.layoutParams = layoutParams
        }
    }

    /**
     * Context is captured before switching to IO so only the drawable load runs there; inflation
     * and setters run on the caller's dispatcher, where the views live.
     */
    suspend fun createIcon(statusBarNotification: StatusBarNotification): StatusBarIcon {
        val ctx = context

        val drawable = withContext(Dispatchers.IO) {
            loadDrawable(statusBarNotification, ctx, style)
        }
        val iconView = View.inflate(context, R.layout.status_bar_icon, null) as StatusBarIcon
        iconView.setIcon(drawable)
        iconView.setAccentColor(iconAccentColor)
        return iconView
    }

    /**
     * If the service instance is null, the array is empty and the container ends up cleared.
     */
    suspend fun refreshNotifications(notificationSnapshot: NotificationSnapshot) {
        val service = MyNotificationService.instance
        val activeNotifications = service?.fetchActiveNotifications() ?: arrayOf()

        // Remove all icons (refreshed later)
        _iconMap.clear()
        removeAllViews()

        // Because the map was just cleared, an existing entry is found only when the same key
        // appears again later in the array.
        for (statusBarNotification in activeNotifications) {
            // Is an icon already added for this notification?
            val iconData = _iconMap[statusBarNotification.key]
            if (iconData == null) {
                // If the snapshot has no ranking map, this ranking is left unfilled before the
                // shown check.
                val ranking = NotificationListenerService.Ranking()
                notificationSnapshot.rankingMap?.getRanking(statusBarNotification.key, ranking)
                if (isNotificationShown(statusBarNotification, ranking)) {
                    // Add icon and set it visible if not part of group
                    val isGroup = _iconMap.values.any {
                        it.sbn.groupKey == statusBarNotification.groupKey
                    }
                    addNotificationIcon(statusBarNotification, !isGroup)
                    // Runs after every add, so a new icon whose key is missing from the ranking's
                    // ordered keys is dropped at once.
                    filterIcons(notificationSnapshot.rankingMap)
                }
            } else {
                // Refresh all already added icons
                val icon = iconData.view
                val ctx = context

                val drawable = withContext(Dispatchers.IO) {
                    loadDrawable(statusBarNotification, ctx, style)
                }
                icon.setIcon(drawable)
                iconData.sbn = statusBarNotification
            }
        }
    }

    /**
     * Example: ordered keys [a, b, c] with map {b, c}; a is skipped, b passes and is kept, c fails
     * and is detached, leaving {b}.
     */
    fun filterIcons(rankingMap: NotificationListenerService.RankingMap?) {
        updateGroupVisibility()
        val filtered = IconMap<String, NotificationIconData>()
        if (rankingMap != null && rankingMap.orderedKeys != null) {
            for (key in rankingMap.orderedKeys) {
                val ranking = NotificationListenerService.Ranking()
                rankingMap.getRanking(key, ranking)
                val stored = _iconMap[key] ?: continue
                if (isNotificationShown(stored.sbn, ranking)) {
                    filtered[key] = stored
                } else {
                    if (stored.view.parent != null) removeView(stored.view) // Remove it immediately from view
                }
            }
        }
        // Icons left out of the ranking go from view too.
        for ((key, value) in _iconMap) {
            if (!filtered.containsKey(key) && value.view.parent != null) removeView(value.view)
        }
        // Clears the old map object; the setter then makes the filtered map the current one.
        _iconMap.clear()
        iconMap = filtered
        layoutIcons()
    }

    /**
     * Below Q the flag is left unchanged.
     */
    suspend fun refreshIconsIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            withContext(Dispatchers.IO) {
                strictImportance = notificationManager.shouldHideSilentStatusBarIcons()
            }
        }
    }

    /**
     * Example: visible flags [true, false, true] with pos 1 changes the third entry; a pos past
     * the last visible entry changes nothing.
     */
    private fun setIconVisibilityAt(pos: Int, visibility: Int) {
        var i = 0
        for (value in _iconMap.values) {
            if (value.visible) {
                if (i == pos) {
                    value.view.visibility = visibility
                    return
                }
                i++
            }
        }
    }

    /**
     * Group summaries are never shown. On Q+ with strictImportance only importance above LOW
     * passes; otherwise LOW and above pass, so a LOW notification shows unless strict mode is on.
     */
    fun isNotificationShown(sbn: StatusBarNotification, ranking: NotificationListenerService.Ranking): Boolean {
        return (sbn.notification.flags and Notification.FLAG_GROUP_SUMMARY) != Notification.FLAG_GROUP_SUMMARY &&
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    if (strictImportance) ranking.importance > NotificationManager.IMPORTANCE_LOW else ranking.importance >= NotificationManager.IMPORTANCE_LOW
                else
                    ranking.importance >= NotificationManager.IMPORTANCE_LOW)
    }

    /**
     * The first entry per groupKey in map order is visible and the rest hidden; e.g. a(g1), b(g1),
     * c(g2) gives a and c visible, b hidden.
     */
    fun updateGroupVisibility() {
        val seenGroupKeys = HashSet<String>()
        for ((_, value) in _iconMap) {
            val sbn = value.sbn
            val view = value.view

            val keyExists = seenGroupKeys.contains(sbn.groupKey)
            seenGroupKeys.add(value.sbn.groupKey)
            val wasVisible = value.visible
            value.visible = !keyExists

            // Views are only detached or attached when the flag actually changes, with parent
            // checks to avoid double add or remove.
            if (wasVisible && value.visible != wasVisible) {
                if (view.parent != null) removeView(view)
            } else if (!wasVisible && value.visible != wasVisible) {
                if (view.parent == null) addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity))
            }
        }
    }

    fun setAccentColor(color: Int) {
        // Stored so createIcon applies the same color to icons made later.
        iconAccentColor = color
        for (entry in _iconMap.entries) {
            entry.value.view.setAccentColor(color)
        }
    }

    fun setStyle(newStyle: IconStyle) {
        style = newStyle
        // Runs on Main with drawables loaded on IO; toList snapshots the entries so map changes
        // during suspension do not disturb the loop.
        GlobalScope.launch(Dispatchers.Main) {
            // Reload every icon's drawable with the new style
            for (iconData in _iconMap.values.toList()) {
                val ctx = context
                val drawable = withContext(Dispatchers.IO) {
                    // style is read at each load, so a newer setStyle during this loop affects the
                    // remaining icons.
                    loadDrawable(iconData.sbn, ctx, style)
                }
                iconData.view.setIcon(drawable)
            }
        }
    }

}
