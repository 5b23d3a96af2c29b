/*
 * Keeps a cache of posted notifications, keyed by notification key, and passes posts, removals and
 * ranking changes on to the NotificationIcons widgets in iconListeners, a
 * NotificationPostedRunnable and the ticker, while raising and lowering a heads-up peek through
 * MyAccessibilityService. The system calls onListenerConnected first, which fills the cache and
 * queues one icon refresh for each listener. After that, the other callbacks act only while
 * MyAccessibilityService.isRunning or listening is set. All widget and ticker work is posted to
 * the main looper or launched on the main dispatcher. The static instance is set on construction
 * and on connect, and cleared on disconnect.
 */
package com.evrelix.statusbar.service;

import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.service.ui.statusbar.widgets.NotificationIcons;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import unnamed.CachedNotification;
import unnamed.IconsRefreshTask;
import unnamed.NotificationIconData;
import unnamed.NotificationPostedRunnable;
import unnamed.NotificationRanker;
import unnamed.NotificationSettings;
import unnamed.RankedNotification;
import unnamed.StatusBarController;
import unnamed.SwitchingTask;
import unnamed.TickerController;

public final class MyNotificationService extends NotificationListenerService {

    /**
     * The most recently constructed or connected service. onListenerDisconnected sets it back to
     * null.
     */
    public static MyNotificationService instance = null;
    /**
     * Used two ways: to spot alert-once updates of notifications already seen, and to detect a
     * repost with the same package and id as a cached entry.
     */
    public final HashMap<String, CachedNotification> notificationCache;
    /**
     * A CopyOnWriteArrayList, so iterating over it while a widget is added cannot throw
     * ConcurrentModificationException. addIfAbsent keeps each widget in it only once.
     */
    public final CopyOnWriteArrayList<NotificationIcons> iconListeners;
    /**
     * True from launchAction(3) until hideRunnable runs, which is 3000 ms after the latest peek.
     */
    public boolean headsUpShown;
    /** Set while the status bar settings show their preview, so notifications reach it without the service. */
    public boolean listening;
    /**
     * The no-argument Handler binds to the looper of the constructing thread. It only schedules
     * and cancels hideRunnable.
     */
    public final Handler handler;
    public final Runnable hideRunnable;

    public MyNotificationService() {
        super();
        this.iconListeners = new CopyOnWriteArrayList<>();
        this.notificationCache = new HashMap();
        this.handler = new Handler();
        // The peek is over: heads-up goes off again.
        this.hideRunnable = () -> {
            headsUpShown = false;
            MyAccessibilityService.launchAction(2);
        };
        instance = this;
    }

    /**
     * Returns an empty array instead of throwing. Any exception, or a null result, is logged and
     * sent to Crashlytics, so callers can loop over the result without checks.
     */
    public final StatusBarNotification[] fetchActiveNotifications() {
        try {
            StatusBarNotification[] activeNotifications = getActiveNotifications();
            if (activeNotifications != null) {
                return activeNotifications;
            } else {
                throw new IllegalStateException("Required value was null.");
            }
        } catch (Exception e) {
            Log.e("SuperStatusBar", "", e);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(e);
            return new StatusBarNotification[0];
        }
    }

    @Override
    public final void onListenerConnected() {
        instance = this;
        StatusBarNotification[] activeNotifications = this.fetchActiveNotifications();
        for (StatusBarNotification sbn : activeNotifications) {
            String notificationKey = sbn.getKey();
            CachedNotification cached = new CachedNotification(sbn);
            this.notificationCache.put(notificationKey, cached);
        }
        // If getCurrentRanking throws a NullPointerException, rankingMap stays null, and
        // IconsRefreshTask receives null.
        NotificationListenerService.RankingMap rankingMap = null;
        try {
            rankingMap = getCurrentRanking();
        } catch (NullPointerException e) {
        }
        // A bar built before this listener connected registers its icons here.
        StatusBarController controller = StatusBarController.instance;
        NotificationIcons barIcons = controller != null ? controller.manager.getNotificationIcons() : null;
        if (barIcons != null) this.iconListeners.addIfAbsent(barIcons);
        // Each listener gets its own fresh fetch of the active notifications, taken just before
        // its refresh task is launched.
        Iterator iconListener = this.iconListeners.iterator();
        while (iconListener.hasNext()) {
            NotificationIcons icons = (NotificationIcons) iconListener.next();
            StatusBarNotification[] notifications = this.fetchActiveNotifications();
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new IconsRefreshTask(icons, notifications, rankingMap));
        }
    }

    @Override
    public final void onListenerDisconnected() {
        this.notificationCache.clear();
        instance = null;
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn, NotificationListenerService.RankingMap rankingMap) {
        // Returns before the cache is updated, so a post ignored here is treated as new when a
        // later update arrives.
        if (!MyAccessibilityService.isRunning && !this.listening) {
            return;
        }
        RankedNotification rankedNotification = NotificationRanker.rank(sbn, rankingMap);
        StatusBarNotification rankedSbn = rankedNotification.getNotification();
        NotificationListenerService.Ranking ranking = rankedNotification.getRanking();
        boolean isIsGroup = false;
        // Grouped or message-category posts never count as replacements in the scan below.
        boolean groupedOrMessage = sbn.isGroup() || Objects.equals(sbn.getNotification().category, "msg");
        Boolean isReplacement = null;
        // Group summaries are skipped
        if ((sbn.getNotification().flags & 512) == 512) {
            return;
        }
        // An alert-once update of a known notification only refreshes the icons
        if ((sbn.getNotification().flags & 8) == 8 && this.notificationCache.containsKey(sbn.getKey())) {
            String notificationKey = rankedSbn.getKey();
            Iterator iconListener = this.iconListeners.iterator();
            while (iconListener.hasNext()) {
                NotificationIcons icons = (NotificationIcons) iconListener.next();
                if (icons.getIconMap().containsKey(notificationKey)) {
                    NotificationIconData entry = icons.getIconMap().get(notificationKey);
                    entry.setSbn(rankedSbn);
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SwitchingTask(icons, rankedSbn, notificationKey));
                }
            }
            return;
        }
        // Example: the cache holds package com.a with id 7, and a non-group, non-message post
        // arrives with package com.a and id 7, so isReplacement becomes true. The first match
        // fixes the value, and later matches are ignored.
        Iterator it = this.notificationCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry next = (Map.Entry) it.next();
            CachedNotification cached = (CachedNotification) next.getValue();
            if (Objects.equals(cached.getNotification().getPackageName(), sbn.getPackageName()) && cached.getNotification().getId() == sbn.getId() && isReplacement == null) {
                isReplacement = Boolean.valueOf(!groupedOrMessage);
            }
        }

        if (isReplacement == null) {
            isReplacement = Boolean.FALSE;
        }

        // The cache is updated after the scan. Doing it first would make every post match its own
        // entry.
        this.notificationCache.put(sbn.getKey(), new CachedNotification(sbn));

        NotificationSettings settings = NotificationSettings.instance;
        if (settings != null) {
            String packageName = rankedSbn.getPackageName();
            // True when the package is listed in settings.packages or the category is in
            // settings.categories. It stays false when there are no settings.
            isIsGroup = Arrays.asList(settings.packages).contains(packageName) || settings.categories.contains(rankedSbn.getNotification().category);
        }
        // A peek needs importance of at least 4 (IMPORTANCE_HIGH). Removing the pending hide
        // restarts the 3 s window, so with two peeks 2 s apart, the hide comes 3 s after the
        // second one.
        if (settings != null && settings.peekEnabled && isIsGroup && ranking.getImportance() >= 4) {
            this.handler.removeCallbacks(this.hideRunnable);
            MyAccessibilityService.launchAction(3);
            this.headsUpShown = true;
            this.handler.postDelayed(this.hideRunnable, 3000L);
        } else if (this.headsUpShown) {
            handler.removeCallbacks(this.hideRunnable);
            MyAccessibilityService.launchAction(2);
        }

        // Both runnables go to the same main-looper handler, so NotificationPostedRunnable always
        // runs before the ticker update.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new NotificationPostedRunnable(this, isIsGroup, isReplacement, settings, rankedNotification));
        // Ticker: the live ticker gets the notification on the main looper too.
        handler.post(() -> {
            TickerController ticker = TickerController.INSTANCE;
            if (ticker != null) ticker.onNotificationPosted(rankedNotification);
        });
    }

    @Override
    public final void onNotificationRankingUpdate(NotificationListenerService.RankingMap rankingMap) {
        // Ranking updates pass the same isRunning/listening gate as posts and removals.
        if (MyAccessibilityService.isRunning || this.listening) {
            Handler handler = new Handler(Looper.getMainLooper());
            // A new ranking reorders the icons.
            handler.post(() -> {
                for (NotificationIcons icons : iconListeners) icons.filterIcons(rankingMap);
            });
        }
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification notification, RankingMap rankingMap) {
        // A null removal is only logged and reported. Neither the cache nor the widgets change.
        if (notification == null) {
            RuntimeException e = new RuntimeException("StatusBarNotification was null");
            Log.e("SuperStatusBar", "", e);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(e);
        } else if (MyAccessibilityService.isRunning || this.listening) {
            // The cache entry is removed right away, on the callback thread. The icon removal
            // waits for the main looper.
            notificationCache.remove(notification.getKey());
            Handler h = new Handler(Looper.getMainLooper());
            // The removed notification's icon goes, then the icons follow the new ranking.
            h.post(() -> {
                for (NotificationIcons icons : iconListeners) {
                    NotificationIconData data = icons.getIconMap().remove(notification.getKey());
                    // Checking the parent skips removeView for an icon view that is no longer
                    // attached. filterIcons still runs for every widget.
                    if (data != null && data.getView().getParent() != null) icons.removeView(data.getView());
                    icons.filterIcons(rankingMap);
                }
            });
        }
    }
}
