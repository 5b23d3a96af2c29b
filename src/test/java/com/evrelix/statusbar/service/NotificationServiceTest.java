/*
 * Checks how notifications that reach MyNotificationService become icons in the status bar's
 * NotificationIcons, and how MyAccessibilityService carries out bar actions. Each test connects
 * the accessibility service first, which makes StatusBarController.instance and its manager
 * available. The test then connects the listener and calls its callbacks directly with
 * StatusBarNotifications and RankingMaps built by hand. Icon drawables load off the main thread,
 * so icon checks go through waitFor instead of a single looper idle.
 */
package com.evrelix.statusbar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService.Ranking;
import android.service.notification.NotificationListenerService.RankingMap;
import android.service.notification.StatusBarNotification;
import android.view.View;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.ui.statusbar.widgets.NotificationIcons;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import unnamed.IconStyle;
import unnamed.StatusBarController;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The notification key is built from package, id and user, so two posts share a key only when
     * all three match.
     */
    private StatusBarNotification post(String pkg, int id, String group) {
        Notification notification = new Notification.Builder(app, "test").setSmallIcon(R.drawable.aosp_bolt).setGroup(group).build();
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    /** The ranking map the system gives, in the given order, every notification at default importance. */
    private static RankingMap ranked(StatusBarNotification... order) {
        // Ranking has no public setters, so key, rank and importance are set by reflection. The
        // rank is the array index, which means the first argument ranks highest.
        Ranking[] rankings = new Ranking[order.length];
        for (int i = 0; i < order.length; i++) {
            rankings[i] = new Ranking();
            ReflectionHelpers.setField(rankings[i], "mKey", order[i].getKey());
            ReflectionHelpers.setField(rankings[i], "mRank", i);
            ReflectionHelpers.setField(rankings[i], "mImportance", NotificationManager.IMPORTANCE_DEFAULT);
        }
        return new RankingMap(rankings);
    }

    /** Icons load their drawables off the main thread, so the main looper is run until the icons settle. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, about five seconds in all. Each pass idles
        // the looper so callbacks posted from the loading thread can run. The final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean shown(NotificationIcons icons, StatusBarNotification sbn) {
        // An icon counts as shown only if it is in the map and its view is a direct child of the
        // icon row. A map entry whose view is detached exists but is not displayed.
        return icons.getIconMap().containsKey(sbn.getKey()) && icons.getIconMap().get(sbn.getKey()).getView().getParent() == icons;
    }

    @Test
    public void postedNotificationsShowAsIconsInRankingOrder() throws InterruptedException {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        service.onServiceConnected();
        MyNotificationService listener = Robolectric.buildService(MyNotificationService.class).create().get();
        listener.onListenerConnected();
        NotificationIcons icons = StatusBarController.instance.manager.getNotificationIcons();

        StatusBarNotification first = post("com.first", 1, "group");
        StatusBarNotification second = post("com.second", 2, null);
        listener.onNotificationPosted(first, ranked(first));
        listener.onNotificationPosted(second, ranked(second, first));
        waitFor(() -> shown(icons, first) && shown(icons, second));
        // Rank decides the order, not posting order: second was posted later but ranked first, so
        // its key comes first.
        assertEquals(Arrays.asList(second.getKey(), first.getKey()), icons.getIconMap().keys);

        StatusBarNotification sameGroup = post("com.first", 3, "group");
        listener.onNotificationPosted(sameGroup, ranked(second, first, sameGroup));
        waitFor(() -> icons.getIconMap().containsKey(sameGroup.getKey()));
        // A later post from the same package and group gets a map entry but its view is never
        // attached, so the group shows a single icon.
        assertNull(icons.getIconMap().get(sameGroup.getKey()).getView().getParent());

        // The view is kept before removal so its detachment can be checked afterwards.
        View secondIcon = icons.getIconMap().get(second.getKey()).getView();
        listener.onNotificationRemoved(second, ranked(first, sameGroup));
        waitFor(() -> !icons.getIconMap().containsKey(second.getKey()));
        assertNull(secondIcon.getParent());
        // Removing one notification leaves the other icons in place.
        assertTrue(shown(icons, first));

        // After disable, new posts are dropped before caching, so the key reaches neither the
        // listener's cache nor the icon map.
        service.disable();
        StatusBarNotification whileOff = post("com.third", 4, null);
        listener.onNotificationPosted(whileOff, ranked(first, sameGroup, whileOff));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(listener.notificationCache.containsKey(whileOff.getKey()));
        assertFalse(icons.getIconMap().containsKey(whileOff.getKey()));
    }

    private static BitmapDrawable iconOf(NotificationIcons icons, StatusBarNotification sbn) {
        // Assumes the loaded icon is a BitmapDrawable.
        return (BitmapDrawable) icons.getIconMap().get(sbn.getKey()).getView().getIcon().getDrawable();
    }

    @Test
    public void iconsLoadInTheBarStyleOrFromTheLegacyIcon() throws InterruptedException {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        service.onServiceConnected();
        MyNotificationService listener = Robolectric.buildService(MyNotificationService.class).create().get();
        listener.onListenerConnected();
        NotificationIcons icons = StatusBarController.instance.manager.getNotificationIcons();

        Bitmap posted = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // A 48x48 gradient where red grows along x and green along y by 5 per step, so pixel (3,2)
        // is rgb(15,10,0). Every pixel differs, so any resampling shows up.
        for (int i = 0; i < 48 * 48; i++) posted.setPixel(i % 48, i / 48, Color.rgb(i % 48 * 5, i / 48 * 5, 0));
        Notification withIcon = new Notification.Builder(app, "test").setSmallIcon(Icon.createWithBitmap(posted)).build();
        StatusBarNotification sbn = new StatusBarNotification("com.first", "com.first", 1, null, 0, 0, withIcon, Process.myUserHandle(), null, 0);
        // Sets only the legacy int icon and uses this app's own package, to cover loading from a
        // resource id when no Icon is set.
        Notification legacy = new Notification();
        legacy.icon = R.drawable.aosp_bolt;
        StatusBarNotification legacySbn = new StatusBarNotification(app.getPackageName(), app.getPackageName(), 2, null, 0, 0, legacy, Process.myUserHandle(), null, 0);
        listener.onNotificationPosted(sbn, ranked(sbn));
        listener.onNotificationPosted(legacySbn, ranked(sbn, legacySbn));
        waitFor(() -> shown(icons, sbn) && shown(icons, legacySbn));
        // The default style keeps the posted bitmap pixel for pixel, and the legacy icon matches
        // the app's resource drawable.
        assertTrue(posted.sameAs(iconOf(icons, sbn).getBitmap()));
        assertTrue(((BitmapDrawable) app.getDrawable(R.drawable.aosp_bolt)).getBitmap().sameAs(iconOf(icons, legacySbn).getBitmap()));

        // The style screen applies a new style to the live bar this way.
        StatusBarController.instance.manager.applyStyle(IconStyle.PIXEL);
        // Waits until the restyled bitmap has replaced the original.
        waitFor(() -> !posted.sameAs(iconOf(icons, sbn).getBitmap()));
        Bitmap pixelated = iconOf(icons, sbn).getBitmap();
        // Filtering is off, so the blocks keep hard edges when scaled.
        assertFalse(iconOf(icons, sbn).getPaint().isFilterBitmap());
        // PIXEL makes 4x4 blocks in which every pixel equals the top-left pixel of its block, so
        // (6,9) must match (4,8). The first check rules out a bitmap that is a single colour.
        assertNotEquals(pixelated.getPixel(0, 0), pixelated.getPixel(4, 4));
        for (int i = 0; i < 48 * 48; i++) assertEquals(pixelated.getPixel(i % 48 / 4 * 4, i / 48 / 4 * 4), pixelated.getPixel(i % 48, i / 48));
    }

    @Test
    public void barActionsRunThroughTheService() {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        service.onServiceConnected();

        // launchAction is static and runs through the connected service. Action 2 writes
        // heads_up_notifications_enabled as "0" and action 3 writes "1".
        MyAccessibilityService.launchAction(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", Settings.Global.getString(app.getContentResolver(), "heads_up_notifications_enabled"));
        MyAccessibilityService.launchAction(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", Settings.Global.getString(app.getContentResolver(), "heads_up_notifications_enabled"));

        MyAccessibilityService.launchAction(0);
        MyAccessibilityService.launchAction(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Actions 0 and 1 perform global actions 4 and 5, in that order.
        assertEquals(Arrays.asList(4, 5), shadowOf(service).getGlobalActionsPerformed());
    }
}
