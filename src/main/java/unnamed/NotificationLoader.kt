package unnamed

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

class NotificationLoader(
    private val collector: ServiceHolder,
    private val entry: NotificationHolder,
    private val shape: IconShape,
    private val packageName: String,
    private val text: CharSequence
) {

    suspend fun load() {
        var scaler = IconScaler(
            entry.notification,
            collector.accessibility,
            shape,
            null,
            1
        )
        // The icon loads on the IO dispatcher; a null result publishes nothing.
        val iconDrawable = StatusBarUtils3.withContextCompat(
            IoDispatcher.instance,
            scaler
        ) as Drawable?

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
            var holder = LoadedEntry(packageName, iconDrawable, text, appName, entry.notification)
            if (collector.deferred) {
                // Adds only while the buffer holds at most 20 items, so it never exceeds 21. Extra
                // items are dropped.
                if (collector.pending.size <= 0x14) {
                    collector.pending.add(holder)
                }
            } else {
                collector.publish(holder)
            }
        }
    }
}
