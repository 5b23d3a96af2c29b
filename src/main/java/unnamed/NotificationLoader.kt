package unnamed

import android.content.pm.PackageManager
import com.evrelix.statusbar.service.ui.statusbar.widgets.loadDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Makes a posted notification ready for the ticker: its icon (in the bar's icon style) and the
 * app's name. The ticker shows it at once, or queues it while another one shows.
 */
class NotificationLoader(
    private val collector: TickerController,
    private val entry: RankedNotification,
    private val shape: IconStyle,
    private val packageName: String,
    private val text: CharSequence
) {

    suspend fun load() {
        // The icon loads on the IO dispatcher; a null result publishes nothing.
        val iconDrawable = withContext(Dispatchers.IO) {
            loadDrawable(entry.notification, collector.accessibility, shape)
        }

        if (iconDrawable != null) {
            val pm = collector.accessibility.packageManager
            val app = try {
                pm.getApplicationInfo(packageName, 0x0)
            } catch (e: PackageManager.NameNotFoundException) {
                // An uninstalled package gives an empty app name rather than failing the load.
                null
            }
            val appName = app?.let { appInfo ->
                pm.getApplicationLabel(appInfo).toString()
            } ?: ""
            var holder = NotificationEntry(packageName, iconDrawable, text, appName, entry.notification)
            if (collector.deferred) {
                // Adds only while the buffer holds at most 20 items, so it never exceeds 21. Extra
                // items are dropped.
                if (collector.notifications.size <= 0x14) {
                    collector.notifications.add(holder)
                }
            } else {
                collector.publish(holder)
            }
        }
    }
}
