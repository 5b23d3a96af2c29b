/*
 * An immutable bundle of the fields the ticker shows, built once per notification.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;

/**
 * A notification ready for the ticker (LoadedEntry in NotificationLoader): the app, its icon and
 * name, and the text to show.
 */
public final class NotificationEntry {
    public final String packageName;
    public final Drawable icon;
    public final CharSequence text;
    public final String appName;
    /**
     * The original notification is kept whole beside the extracted fields, so its key and content
     * stay reachable.
     */
    public final StatusBarNotification statusBarNotification;

    public NotificationEntry(String packageName, Drawable icon, CharSequence text, String appName, StatusBarNotification statusBarNotification) {
        this.packageName = packageName;
        this.icon = icon;
        this.text = text;
        this.appName = appName;
        this.statusBarNotification = statusBarNotification;
    }
}
