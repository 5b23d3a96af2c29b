/*
 * Filters posted notifications against the settings held in its public fields, builds their text,
 * and drives one TickerView at a time through the host status bar's TICKER overlay window.
 * publish() sets deferred and attaches the view, with this object as its listener and colour
 * adapter. When the view finishes, is tapped or is hidden by fullscreen, onTickerFinished()
 * removes it and then either publishes the next queued entry or clears deferred. refreshLayout()
 * must run after the view is attached, and again on configuration changes. INSTANCE and
 * NotificationSettings.instance are set from the constructor and cleared in onDestroy.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Color;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.service.ui.ticker.TickerView;
import com.evrelix.statusbar.ui.extras.ExtrasFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * The live ticker (TickerManager in the Kotlin code). MyAccessibilityService makes it with its
 * features and MyNotificationService hands it every posted notification. One from an app and a
 * category not blacklisted, at or above the chosen importance, is made ready by NotificationLoader
 * and shown in a TickerView in the host's TICKER window, over the status bar (or under it); while
 * one shows (deferred), the next ones wait in notifications and follow it. The settings screen
 * sets the public fields as the settings change.
 */
public final class TickerController implements Destroyable, TickerListener, TickerAdapter, MyAccessibilityService.AccessibilityListener {

    public static TickerController INSTANCE;

    public final MyAccessibilityService accessibility;
    public boolean notificationListenerEnabled;
    public TickerType tickerType;
    public DynamicColourMode dynamicColours;
    public int backgroundColor;
    public int accentColor;
    /**
     * Package names matched exactly against each notification's package name by a linear search of
     * the array.
     */
    public String[] blacklist;
    public HashSet<String> categoryBlacklist;
    public NotificationImportance notificationImportance;
    /**
     * speed, firstLineDelay and maxLines are handed over only when publish() builds a view, so a
     * change affects later tickers, not the one on screen.
     */
    public float speed;
    public float firstLineDelay;
    public boolean tapToOpen;
    public boolean showInFullscreen;
    public int maxLines;
    public boolean underStatusBar;
    /** The strip's start and end insets in px: the side padding over the bar, none under it. */
    public int offsetTop;
    public int offsetBottom;
    /** The notifications waiting while one shows. */
    public LinkedList<NotificationEntry> notifications = new LinkedList<>();
    /** True while a notification shows. */
    public boolean deferred;
    /**
     * The view on screen, or null between tickers; refreshLayout does nothing while it is null.
     */
    public TickerView tickerView;

    public TickerController(MyAccessibilityService service) {
        this.accessibility = service;
        INSTANCE = this;
        notificationListenerEnabled = PrefsHelper.getPrefs(service, 0).getBoolean(service.getString(R.string.key_ticker_enabled), service.getResources().getBoolean(R.bool.default_ticker_enabled));
        tickerType = TickerType.tickerTypeForKey(service, PrefsHelper.getPrefs(service, 0).getString(service.getString(R.string.key_ticker_type), service.getString(R.string.default_ticker_type)));
        dynamicColours = TickerSettings.getDynamicColours(service);
        backgroundColor = TickerSettings.getBackgroundColor(service);
        accentColor = TickerSettings.getAccentColor(service);
        blacklist = TickerSettings.getBlacklist(service);
        categoryBlacklist = TickerSettings.getCategoryBlacklist(service);
        notificationImportance = TickerSettings.getNotificationImportance(service);
        speed = TickerSettings.getTickerSpeed(service);
        firstLineDelay = TickerSettings.getFirstLineDelay(service);
        tapToOpen = PrefsHelper.getPrefs(service, 0).getBoolean(service.getString(R.string.key_ticker_tap_to_open), service.getResources().getBoolean(R.bool.default_ticker_tap_to_open));
        showInFullscreen = PrefsHelper.getPrefs(service, 0).getBoolean(service.getString(R.string.key_ticker_show_in_fullscreen), service.getResources().getBoolean(R.bool.default_ticker_show_in_fullscreen));
        maxLines = TickerSettings.getMaxLines(service);
        underStatusBar = PrefsHelper.getPrefs(service, 0).getBoolean(service.getString(R.string.key_ticker_position_under_status_bar), service.getResources().getBoolean(R.bool.default_ticker_under_status_bar));
        // Both insets take the same value: 0 under the bar, or the side padding over it. They are
        // worked out only here, so changing underStatusBar alone leaves them as they are.
        offsetTop = offsetBottom = underStatusBar ? 0 : ExtrasFragment.getSidePadding(service);
        // This call must follow the blacklist reads, since it passes blacklist and
        // categoryBlacklist on.
        renewNotificationSettings();
        // Registered last, once every field is set, so fullscreen and configuration callbacks only
        // reach a fully built object.
        service.stateListeners.add(this);
    }

    /**
     * While heads-up is off, the notifications the ticker leaves out still peek (see
     * MyNotificationService). The settings screen renews this as the blacklists or heads-up change.
     */
    public void renewNotificationSettings() {
        // Each call builds a new NotificationSettings from the current blacklist and
        // categoryBlacklist, so a field replaced later is not seen until the next call.
        NotificationSettings.instance = new NotificationSettings(blacklist, categoryBlacklist, PrefsHelper.getPrefs(accessibility, 0).getBoolean(accessibility.getString(R.string.key_heads_up_disable), accessibility.getResources().getBoolean(R.bool.default_heads_up_disable)));
    }

    /** A notification the listener got; called on the main thread. */
    public void onNotificationPosted(RankedNotification ranked) {
        StatusBarNotification sbn = ranked.getNotification();
        // The importance test requires ranking importance of at least ordinal + 1. Ordinal 0 lets
        // IMPORTANCE_MIN (1) and above through, while ordinal 2 starts at IMPORTANCE_DEFAULT (3)
        // and drops IMPORTANCE_LOW (2).
        if (!notificationListenerEnabled || hidden()
                || Arrays.asList(blacklist).contains(sbn.getPackageName())
                || categoryBlacklist.contains(sbn.getNotification().category)
                || ranked.getRanking().getImportance() < notificationImportance.ordinal() + 1) {
            return;
        }
        CharSequence text = tickerText(sbn.getNotification());
        // Notifications with no ticker text, title or body are dropped here; TextUtils.isEmpty
        // treats null as empty.
        if (TextUtils.isEmpty(text)) return;
        // The icon style is read when the notification arrives and handed to the loader with the
        // package name and text.
        NotificationLoader loader = new NotificationLoader(this, ranked, StyleUtils.currentStyle(accessibility), sbn.getPackageName(), text);
        // The load runs as a coroutine on the main dispatcher and this method returns before it
        // ends, so several loads can be in flight at once.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> loader.load(continuation));
    }

    /** The notification's ticker text, else its title and text. */
    static CharSequence tickerText(Notification notification) {
        // A non-empty tickerText wins even when a title and text are also set.
        if (!TextUtils.isEmpty(notification.tickerText)) return notification.tickerText;
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        if (TextUtils.isEmpty(title)) return text;
        if (TextUtils.isEmpty(text)) return title;
        // Example: title Mail and text 2 new messages give Mail: 2 new messages, and when only one
        // of the two is set, that one is returned alone.
        return TextUtils.concat(title, ": ", text);
    }

    /** Shows a loaded notification: its icon and, in its colours, its text (the app's name in ROTATING_APPNAME). */
    public void publish(NotificationEntry entry) {
        StatusBarController host = StatusBarController.instance;
        // With no host status bar, this entry is not shown.
        if (host == null) return;
        // deferred is set before anything is built, so notifications arriving meanwhile wait in
        // the queue behind this one.
        deferred = true;
        // Inflated without a parent, because the view is attached to the TICKER window through
        // host.addOverlayView below.
        TickerView view = (TickerView) LayoutInflater.from(accessibility).inflate(R.layout.ticker_base, null);
        TickerView2 style = TickerType.inflateTickerView(tickerType, accessibility);
        style.setTextSpeedMult(speed);
        style.setTextFirstLineDelay(firstLineDelay);
        view.getIcon().setImageDrawable(entry.icon);
        // The bundle carries the package name so that getBackgroundColor can use the notifying
        // app's colours.
        Bundle bundle = new Bundle();
        bundle.putString("package", entry.packageName);
        view.setBundleData(bundle);
        view.setTickerListener(this);
        view.setTickerInterface(style);
        view.setAdapter(this);
        // The click handler holds on to this entry, so a tap acts on the notification this view
        // was built for.
        view.setOnClickListener(v -> open(entry));
        // tickerView must be set before refreshLayout, which returns early while it is null.
        tickerView = view;
        host.addOverlayView(view, ComponentType.TICKER);
        refreshLayout();
        // ROTATING_APPNAME shows the app name, and every other type shows the notification text;
        // maxLines is passed with either.
        view.start(tickerType == TickerType.ROTATING_APPNAME ? entry.appName : entry.text, maxLines);
    }

    /** A tap opens the notification when "tap to open" is on; the next one follows. */
    void open(NotificationEntry entry) {
        // With tap to open off, a tap neither opens the notification nor ends the ticker.
        if (!tapToOpen) return;
        PendingIntent intent = entry.statusBarNotification.getNotification().contentIntent;
        if (intent != null) {
            try {
                // A cancelled PendingIntent only prints its stack trace; the ticker still ends
                // below.
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        onTickerFinished(tickerView.getTickerInterface());
    }

    /** The shown notification has faded out: it goes, and the next waiting one shows. */
    @Override
    public void onTickerFinished(TickerView2 ticker) {
        // The view is removed before the queue is polled, so the next publish starts with no
        // ticker in the TICKER overlay.
        removeTickerView();
        NotificationEntry next = notifications.poll();
        if (next != null) {
            publish(next);
        } else {
            // deferred drops to false only when the queue is empty, so later notifications can
            // show at once.
            deferred = false;
        }
    }

    private void removeTickerView() {
        TickerView view = tickerView;
        if (view == null) return;
        // The field is cleared before the view is destroyed and removed, so a second call returns
        // at once.
        tickerView = null;
        view.onDestroy();
        StatusBarController host = StatusBarController.instance;
        // If the host is gone, the view is destroyed but removed from no window.
        if (host != null) host.removeOverlayView(view, ComponentType.TICKER);
    }

    /** Puts the ticker's window over the status bar or under it, and gives the strip its insets. */
    public void refreshLayout() {
        StatusBarController host = StatusBarController.instance;
        TickerView view = tickerView;
        if (host == null || view == null) return;
        FrameLayout window = host.windows.get(ComponentType.TICKER);
        WindowManager.LayoutParams params = ComponentType.TICKER.windowParams(host.height);
        // Example: with a bar height of 72 px, the window sits at y 72 under the bar and at y 0
        // over it.
        params.y = underStatusBar ? host.height : 0;
        host.windowManager.updateViewLayout(window, params);
        // The insets are passed on every layout, so new offsetTop and offsetBottom values reach
        // the view on its next refresh.
        view.setDimensions(offsetTop, offsetBottom);
    }

    /** In fullscreen the ticker hides unless "show in fullscreen" is on. */
    private boolean hidden() {
        return accessibility.fullscreen && !showInFullscreen;
    }

    /** Going fullscreen ends the shown notification and drops the waiting ones, unless the ticker shows in fullscreen. */
    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        // Only a ticker on screen triggers this. The queue is cleared first, so onTickerFinished
        // finds it empty and clears deferred instead of publishing the next entry.
        if (hidden() && tickerView != null) {
            notifications.clear();
            onTickerFinished(tickerView.getTickerInterface());
        }
    }

    @Override
    public void onConfigChanged() {
        // A configuration change can change the host's bar height, so the window is placed again.
        refreshLayout();
    }

    @Override
    public int getBackgroundColor(Bundle bundle) {
        // The dynamic modes take a colour from an app's theme: colorPrimaryDark for the plain
        // modes and colorPrimary for the brighter ones. The CURRENT_APP modes use the app in
        // front, and the NOTIFYING_APP modes use the package that publish put in the bundle. Any
        // other mode uses the chosen backgroundColor.
        switch (dynamicColours) {
            case CURRENT_APP:
                return AppThemeColors.getColor(accessibility, accessibility.currentAppPackage, "colorPrimaryDark");
            case CURRENT_APP_BRIGHTER:
                return AppThemeColors.getColor(accessibility, accessibility.currentAppPackage, "colorPrimary");
            case NOTIFYING_APP:
                return AppThemeColors.getColor(accessibility, bundle.getString("package"), "colorPrimaryDark");
            case NOTIFYING_APP_BRIGHTER:
                return AppThemeColors.getColor(accessibility, bundle.getString("package"), "colorPrimary");
            default:
                return backgroundColor;
        }
    }

    /** The chosen accent, or black on a light app colour and white on a dark one. */
    @Override
    public int getAccentColor(Bundle bundle) {
        if (dynamicColours == DynamicColourMode.NONE) return accentColor;
        // Example: a white background has luminance 1.0 and gets black text, while pure red has
        // about 0.21 and gets white.
        return ColorUtils.calculateLuminance(getBackgroundColor(bundle)) > 0.4 ? Color.BLACK : Color.WHITE;
    }

    @Override
    public void onDestroy() {
        // The shown view is taken down and the queue emptied before the service link and both
        // statics are cleared.
        removeTickerView();
        notifications.clear();
        accessibility.stateListeners.remove(this);
        NotificationSettings.instance = null;
        INSTANCE = null;
    }
}
