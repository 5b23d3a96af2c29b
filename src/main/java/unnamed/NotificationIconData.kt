package unnamed

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.evrelix.statusbar.service.ui.statusbar.widgets.icons.StatusBarIcon

/** One notification's icon; visible is false for a group member behind its group's first icon. */
class NotificationIconData(var sbn: StatusBarNotification, val view: StatusBarIcon, var visible: Boolean)

/** The notifications to show and the ranking that orders them. */
class NotificationSnapshot(val rankingMap: NotificationListenerService.RankingMap?, val notifications: Array<StatusBarNotification>)
