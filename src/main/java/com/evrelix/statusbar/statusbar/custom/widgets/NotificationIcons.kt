/*
 * Shows one icon per notification that passes shouldShow, driven by callbacks from the
 * notification listener service. A posted notification is inflated into a StatusBarIcon, stored in
 * iconMap under its key and added as a child; onRankingUpdate then rebuilds iconMap in the
 * ranking's key order and calls refreshIcons. The index-based hooks from IconContainer
 * (showIconAt, hideIconAt, showEllipsisAt) and getOrderedViews all read that same map order, so it
 * must match the ranking before a refresh. Accent color and icon size are kept in fields and
 * pushed to every stored icon.
 */
package com.evrelix.statusbar.statusbar.custom.widgets

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.evrelix.statusbar.R
import com.evrelix.statusbar.collections.OrderedMap
import com.evrelix.statusbar.service.MyAccessibilityService
import com.evrelix.statusbar.service.MyNotificationService
import com.evrelix.statusbar.statusbar.custom.widgets.icons.StatusBarIcon
import com.evrelix.statusbar.statusbar.custom.widgets.icons.StatusBarIconInterface
import com.evrelix.statusbar.utils.NotificationUtils

class NotificationIcons @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : IconContainer(context, attrs, defStyleAttr), MyNotificationService.NotificationListener, MyAccessibilityService.AccessibilityListener {

    /**
     * Keyed by StatusBarNotification.key; iteration order is the ranking order that
     * onRankingUpdate last wrote.
     */
    var iconMap = OrderedMap<String, IconData>()

    override var showEllipsis = true
    override var defaultIconSize = context.resources.getDimension(R.dimen.status_bar_icon_size).toInt()

    init {
        iconSpacing = context.resources.getDimension(R.dimen.status_bar_icon_spacing).toInt()
    }

    override fun updateIconSizes() {
        // Re-reads the dimension so a resource change reaches icons that already exist.
        defaultIconSize = context.resources.getDimension(R.dimen.status_bar_icon_size).toInt()
        iconMap.forEach {
            val icon = it.value.iconView as StatusBarIconInterface
            icon.setWidth(defaultIconSize)
            icon.setHeight(defaultIconSize)
        }
    }

    override fun showEllipsisAt(index: Int) {
        val iconData = iconMap[index]
        if (iconData != null) {
            // INVISIBLE keeps the icon's slot in the layout while the ellipsis stands in its
            // place.
            iconData.iconView.visibility = View.INVISIBLE
            iconData.state = IconState.ELLIPSIS
        }
    }

    override fun onListenerDisconnected() {}

    override fun onRankingUpdate(rankingMap: NotificationListenerService.RankingMap) {
        val newIconMap = OrderedMap<String, IconData>()

        // Only keys already in iconMap are kept, in ranking order; keys the ranking lists but the
        // map lacks are skipped.
        rankingMap.orderedKeys.forEach loop@ { key ->
            val ranking = NotificationListenerService.Ranking()
            rankingMap.getRanking(key, ranking)

            val iconData = iconMap[key] ?: return@loop
            // A notification whose importance fell low is detached from the view and left out of
            // the new map.
            if (!shouldShow(iconData.sbn, ranking)) {
                if (iconData.iconView.parent != null) {
                    removeView(iconData.iconView)
                }
                return@loop
            }

            newIconMap[key] = iconData
        }

        iconMap.clear()
        iconMap = newIconMap

        refreshIcons()
    }

    override fun showIconAt(index: Int) {
        val iconData = iconMap[index]
        if (iconData != null) {
            iconData.state = IconState.VISIBLE
            iconData.iconView.visibility = View.VISIBLE
        }
    }

    override fun hideIconAt(index: Int) {
        // GONE takes no space, unlike the INVISIBLE used for the ellipsis.
        iconMap[index]?.iconView?.visibility = View.GONE
    }

    override fun onNotificationPosted(notificationData: MyNotificationService.NotificationData) {
        val sbn = notificationData.sbn

        // A repost of a known key only swaps the icon image; it does not re-run shouldShow or
        // change order.
        if (iconMap.containsKey(sbn.key)) {
            val iconData = iconMap[sbn.key]!!
            val icon = iconData.iconView
            icon.setIcon(NotificationUtils.getIcon(context, sbn))
            return
        }

        val ranking = NotificationListenerService.Ranking()
        notificationData.rankingMap.getRanking(sbn.key, ranking)

        if (!shouldShow(sbn, ranking)) {
            return
        }

        // Inflated with no parent; it is attached by addView below.
        val icon = View.inflate(context, R.layout.status_bar_icon, null) as StatusBarIcon

        icon.setIcon(NotificationUtils.getIcon(icon.context, sbn))
        icon.setAccentColor(iconAccentColor)

        // Stored before onRankingUpdate runs, since that method keeps only keys already in the
        // map.
        iconMap[sbn.key] = IconData(sbn, icon, IconState.VISIBLE)

        addView(icon)

        // Replaces the params addView generated, copying this container's own gravity onto the
        // icon.
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = this@NotificationIcons.gravity
        }.also { icon.layoutParams = it }

        // Puts the new icon in ranking position and triggers refreshIcons.
        onRankingUpdate(notificationData.rankingMap)
    }

    override fun onNotificationRemoved(notificationData: MyNotificationService.NotificationData) {
        val key = notificationData.sbn.key

        // Keys never stored, such as ones filtered by shouldShow, are ignored.
        val iconData = iconMap[key]
        if (iconData != null) {
            iconMap.remove(key)
            removeView(iconData.iconView)
            onRankingUpdate(notificationData.rankingMap)
        }
    }

    override fun onActiveNotifications(
        notifications: Array<out StatusBarNotification>,
        rankingMap: NotificationListenerService.RankingMap
    ) {
        // Each notification goes through the full posted path, so onRankingUpdate runs once per
        // new icon.
        notifications.forEach {
            val notificationData = MyNotificationService.toNotificationData(it, rankingMap)
            onNotificationPosted(notificationData)
        }
    }

    override fun getOrderedViews(): List<View> {
        val views = ArrayList<View>(iconMap.size)
        iconMap.forEach { views.add(it.value.iconView) }
        return views
    }

    fun shouldShow(
        sbn: StatusBarNotification,
        ranking: NotificationListenerService.Ranking
    ): Boolean {
        // From API 24 the channel importance decides: IMPORTANCE_LOW (2) or below hides the icon,
        // IMPORTANCE_DEFAULT (3) shows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            ranking.importance <= NotificationManager.IMPORTANCE_LOW
        ) {
            return false
        }

        // Before API 24 the notification's own priority is used: PRIORITY_LOW (-1) or below hides
        // it, PRIORITY_DEFAULT (0) shows it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && sbn.notification.priority <= Notification.PRIORITY_LOW) {
            return false
        }

        return true
    }

    fun setAccentColor(@ColorInt color: Int) {
        // Kept in iconAccentColor so icons created later in onNotificationPosted get the same
        // color.
        iconAccentColor = color
        iconMap.forEach { it.value.iconView.setAccentColor(color) }
    }

    data class IconData(
        var sbn: StatusBarNotification,
        val iconView: StatusBarIcon,
        var state: IconState
    )

    enum class IconState {
        /**
         * showIconAt sets VISIBLE and showEllipsisAt sets ELLIPSIS.
         */
        VISIBLE, ELLIPSIS, OVERFLOW
    }

}
