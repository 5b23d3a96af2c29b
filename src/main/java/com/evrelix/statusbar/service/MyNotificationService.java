package com.evrelix.statusbar.service;

import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.service.ui.statusbar.widgets.NotificationIcons;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppCoroutineScope;
import unnamed.ArrayHelper;
import unnamed.BackgroundDispatcherHolder;
import unnamed.CachedNotification;
import unnamed.CoroutineLauncher;
import unnamed.DefaultDispatcher;
import unnamed.DispatcherHolder;
import unnamed.IconEntry;
import unnamed.IconsRefreshTask;
import unnamed.IndexedRunnable;
import unnamed.MainDispatcherHolder;
import unnamed.NotificationPostedRunnable;
import unnamed.NotificationRanker;
import unnamed.NotificationSettings;
import unnamed.RankedNotification;
import unnamed.RuntimeChecks;
import unnamed.ServiceTask;
import unnamed.SwitchingRunnable;
import unnamed.SwitchingTask;
import unnamed.TripleRunnable;
import unnamed.ValueHolder;

public final class MyNotificationService extends NotificationListenerService {

    public static MyNotificationService instance = null;
    public final HashMap<String, CachedNotification> notificationCache;
    /**
     * Copy-on-write lets listeners be added or removed while a callback iterates over them,
     * without ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList iconListeners;
    public boolean headsUpShown;
    public boolean forceEnabled;
    public final Handler handler;
    public final IndexedRunnable hideRunnable;

    public MyNotificationService() {
        super();
        this.iconListeners = new CopyOnWriteArrayList();
        this.notificationCache = new HashMap();
        this.handler = new Handler();
        this.hideRunnable = new IndexedRunnable(26, this);
        instance = this;
    }

    /**
     * Never throws and never returns null. Failures are logged and reported to Crashlytics, and an
     * empty array is returned instead.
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
        // Set again here because onListenerDisconnected clears it, and the same object can connect
        // again.
        instance = this;
        StatusBarNotification[] activeNotifications = this.fetchActiveNotifications();
        for (StatusBarNotification sbn : activeNotifications) {
            String notificationKey = sbn.getKey();
            CachedNotification cached = new CachedNotification(sbn);
            this.notificationCache.put(notificationKey, cached);
        }
        // getCurrentRanking can throw NullPointerException. The map then stays null and is passed
        // on as null.
        NotificationListenerService.RankingMap rankingMap = null;
        try {
            rankingMap = getCurrentRanking();
        } catch (NullPointerException e) {
        }
        Iterator iconListener = this.iconListeners.iterator();
        while (iconListener.hasNext()) {
            NotificationIcons icons = (NotificationIcons) iconListener.next();
            // Each listener gets its own freshly fetched array.
            StatusBarNotification[] notifications = this.fetchActiveNotifications();
            DefaultDispatcher io = DispatcherHolder.defaultDispatcher;
            CoroutineLauncher.launch(AppCoroutineScope.instance, MainDispatcherHolder.dispatcher, null, new IconsRefreshTask(icons, notifications, rankingMap, null), 2);
        }
    }

    @Override
    public final void onListenerDisconnected() {
        this.notificationCache.clear();
        instance = null;
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn, NotificationListenerService.RankingMap rankingMap) {
        // While the accessibility service is not running and forceEnabled is unset, posts are
        // ignored entirely, including the cache update.
        if (!MyAccessibilityService.isRunning && !this.forceEnabled) {
            return;
        }
        RankedNotification rankedNotification = NotificationRanker.rank(sbn, rankingMap);
        StatusBarNotification rankedSbn = rankedNotification.notification;
        NotificationListenerService.Ranking ranking = rankedNotification.ranking;
        boolean isIsGroup = false;
        // Grouped and "msg" notifications never count as replacements, even when they reuse an id.
        boolean groupedOrMessage = sbn.isGroup() || RuntimeChecks.areEqual(sbn.getNotification().category, "msg");
        ValueHolder isReplacement = new ValueHolder();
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
                if (icons.iconMap.containsKey(notificationKey)) {
                    IconEntry entry = (IconEntry) icons.iconMap.get(notificationKey);
                    entry.notification = rankedSbn;
                    DefaultDispatcher io = DispatcherHolder.defaultDispatcher;
                    CoroutineLauncher.launch(AppCoroutineScope.instance, MainDispatcherHolder.dispatcher, null, new SwitchingTask(icons, rankedSbn, notificationKey, null, 12), 2);
                }
            }
            return;
        }
        Iterator it = this.notificationCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry next = (Map.Entry) it.next();
            CachedNotification cached = (CachedNotification) next.getValue();
            // Only the first cached entry with the same package and id decides. It counts as a
            // replacement unless this post is grouped or has category "msg". The cache still holds
            // only earlier posts here, because the new one is stored after this scan.
            if (RuntimeChecks.areEqual(cached.notification.getPackageName(), sbn.getPackageName()) && cached.notification.getId() == sbn.getId() && isReplacement.value == null) {
                isReplacement.value = Boolean.valueOf(!groupedOrMessage);
            }
        }

        if (isReplacement.value == null) {
            isReplacement.value = Boolean.FALSE;
        }

        this.notificationCache.put(sbn.getKey(), new CachedNotification(sbn));

        NotificationSettings settings = NotificationSettings.instance;
        if (settings != null) {
            String packageName = rankedSbn.getPackageName();
            isIsGroup = ArrayHelper.contains(packageName, settings.packages) || settings.categories.contains(rankedSbn.getNotification().category);
        }
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH. Each matching post cancels the
        // pending hide and schedules a new one 3000 ms out, so back-to-back posts keep the peek up
        // until 3 s after the last.
        if (settings != null && settings.peekEnabled && isIsGroup && ranking.getImportance() >= 4) {
            this.handler.removeCallbacks(this.hideRunnable);
            AppCoroutineScope scope = AppCoroutineScope.instance;
            DefaultDispatcher io = DispatcherHolder.defaultDispatcher;
            CoroutineLauncher.launch(scope, BackgroundDispatcherHolder.dispatcher, null, new ServiceTask(this, null, 1), 2);
            this.headsUpShown = true;
            this.handler.postDelayed(this.hideRunnable, 3000L);
        } else if (this.headsUpShown) {
            handler.removeCallbacks(this.hideRunnable);
            AppCoroutineScope scope = AppCoroutineScope.instance;
            DefaultDispatcher io = DispatcherHolder.defaultDispatcher;
            CoroutineLauncher.launch(scope, BackgroundDispatcherHolder.dispatcher, null, new ServiceTask(this, null, 2), 2);
        }

        // Icon updates run later on the main looper, after this method has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new NotificationPostedRunnable(this, isIsGroup, isReplacement, settings, rankedNotification));
    }

    @Override
    public final void onNotificationRankingUpdate(NotificationListenerService.RankingMap rankingMap) {
        if (MyAccessibilityService.isRunning || this.forceEnabled) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new SwitchingRunnable(this, 21, rankingMap));
        }
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification notification, RankingMap rankingMap) {
        // A null notification is logged and reported rather than thrown, and nothing else happens.
        if (notification == null) {
            RuntimeException e = new RuntimeException("StatusBarNotification was null");
            Log.e("SuperStatusBar", "", e);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(e);
        } else if (MyAccessibilityService.isRunning || this.forceEnabled) {
            // Removal is gated like posting, so the cache only changes while enabled.
            notificationCache.remove(notification.getKey());
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new TripleRunnable(this, notification, rankingMap, 9));
        }
    }
}
