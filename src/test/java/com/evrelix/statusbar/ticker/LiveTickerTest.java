/*
 * Follows a notification from posting to the overlay strip and back out: MyNotificationService
 * receives a StatusBarNotification with its ranking, TickerController.INSTANCE decides whether to
 * show it, and a TickerView appears as an accessibility overlay that later fades and is removed.
 * Each test starts with the ticker enabled, com.muted blacklisted and MyAccessibilityService
 * connected. post builds notifications with a chosen package, category and importance.
 * waitForStrip mixes real sleeps with looper idling until the controller has a view or about a
 * second has passed. Time otherwise moves only through TickerViewTest.idle, since the
 * choreographer is paused.
 */
package com.evrelix.statusbar.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService.Ranking;
import android.service.notification.NotificationListenerService.RankingMap;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.WindowManager;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.service.MyNotificationService;
import com.evrelix.statusbar.service.ui.ticker.TickerView;
import com.evrelix.statusbar.settings.PreviewHostTest;
import com.evrelix.statusbar.ui.preview.PreviewActivity;
import com.evrelix.statusbar.ui.ticker.StatusBarTickerFragment;
import java.time.Duration;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import unnamed.StatusBarController;
import unnamed.TickerController;

@RunWith(RobolectricTestRunner.class)
public class LiveTickerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * listener is rebuilt before each test; ids counts posts so every notification gets its own id
     * and key.
     */
    private MyNotificationService listener;
    private int ids;

    @Before
    public void startServicesWithTheTickerOn() {
        ShadowChoreographer.setPaused(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_ticker_enabled), true)
                .putStringSet(app.getString(R.string.key_ticker_blacklist), Set.of("com.muted"))
                .commit();
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        listener = Robolectric.buildService(MyNotificationService.class).create().get();
        // 20 ms of frames let the services finish their startup work before any notification
        // arrives.
        TickerViewTest.idle(Duration.ofMillis(20));
    }

    /** Posts a notification as the system does, at the given importance. */
    private StatusBarNotification post(String pkg, String category, int importance, String text) {
        Notification notification = new Notification.Builder(app, "test").setSmallIcon(R.drawable.app_icon)
                .setContentTitle("Mum").setContentText(text).setCategory(category)
                .setContentIntent(PendingIntent.getActivity(app, 0, new Intent("open.it"), PendingIntent.FLAG_IMMUTABLE)).build();
        // ++ids gives each post a new id, so a second post from the same package is a separate
        // notification rather than an update of the first.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, ++ids, null, 0, 0, notification, Process.myUserHandle(), null, 0);
        Ranking ranking = new Ranking();
        // Ranking has no public setters, so key and importance are set by reflection; the key must
        // equal sbn.getKey() for the ranking to be found in the map.
        ReflectionHelpers.setField(ranking, "mKey", sbn.getKey());
        ReflectionHelpers.setField(ranking, "mImportance", importance);
        listener.onNotificationPosted(sbn, new RankingMap(new Ranking[]{ranking}));
        return sbn;
    }

    /** Lets the icon load (off the main thread) and the strip come in. */
    private TickerView waitForStrip() throws InterruptedException {
        TickerController ticker = TickerController.INSTANCE;
        // Polls up to 100 times, 10 ms apart, for about a second of wall time, because the strip
        // only appears once background work posts back to the main looper; a null after the loop
        // means nothing was shown, which some tests expect.
        for (int i = 0; i < 100 && ticker.tickerView == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 700 ms of frames let the entry finish before callers check alpha and text.
        TickerViewTest.idle(Duration.ofMillis(700));
        return ticker.tickerView;
    }

    @Test
    public void postedNotificationRunsThroughTheStripOverTheBarAndGoes() throws InterruptedException {
        post("com.chat", null, NotificationManager.IMPORTANCE_HIGH, "Lunch is ready");
        TickerView strip = waitForStrip();

        assertNotNull(strip);
        assertTrue(strip.isAttachedToWindow());
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) ((View) strip.getParent()).getLayoutParams();
        // The strip's parent is the window root, so its LayoutParams are the window's: an
        // accessibility overlay at y 0 over the bar, and at y equal to
        // StatusBarController.instance.height once underStatusBar is set and refreshLayout runs.
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, window.type);
        assertEquals(0, window.y);
        assertEquals(1f, strip.getAlpha(), 0f);
        // The shown text is "title: text", built from the content title Mum and the content text.
        assertEquals("Mum: Lunch is ready", TickerViewTest.texts(strip.getTickerInterface().getView()));
        assertNotNull(strip.getIcon().getDrawable());
        // With no dynamic colours the icon is tinted white and the background is black.
        assertEquals(Color.WHITE, strip.getIcon().getImageTintList().getDefaultColor());
        assertEquals(Color.BLACK, ((ColorDrawable) strip.getBackground()).getColor());
        TickerController.INSTANCE.underStatusBar = true;
        TickerController.INSTANCE.refreshLayout();
        window = (WindowManager.LayoutParams) ((View) strip.getParent()).getLayoutParams();
        assertEquals(StatusBarController.instance.height, window.y);

        // Ten seconds is past the whole display; after it the view is detached, tickerView is null
        // and deferred is false, so the next post can show.
        TickerViewTest.idle(Duration.ofSeconds(10));
        assertFalse(strip.isAttachedToWindow());
        assertNull(TickerController.INSTANCE.tickerView);
        assertFalse(TickerController.INSTANCE.deferred);
    }

    @Test
    public void onlyAllowedNotificationsShowAndTheNextWaitsForTheShownOne() throws InterruptedException {
        // Three posts are filtered out: a blacklisted package, a CATEGORY_ALARM post, and one at
        // IMPORTANCE_DEFAULT, below the chosen importance; none brings up a strip.
        post("com.muted", null, NotificationManager.IMPORTANCE_HIGH, "From a blacklisted app");
        post("com.clock", Notification.CATEGORY_ALARM, NotificationManager.IMPORTANCE_HIGH, "An alarm");
        post("com.chat", null, NotificationManager.IMPORTANCE_DEFAULT, "Below the chosen importance");
        assertNull(waitForStrip());

        post("com.chat", null, NotificationManager.IMPORTANCE_MAX, "First");
        TickerView first = waitForStrip();
        // A second post while the first is showing waits: after both real and looper time the same
        // view is still shown and notifications holds one entry.
        post("com.mail", null, NotificationManager.IMPORTANCE_HIGH, "Second");
        TickerViewTest.idle(Duration.ofMillis(200));
        Thread.sleep(200);
        TickerViewTest.idle(Duration.ofMillis(200));
        assertEquals(first, TickerController.INSTANCE.tickerView);
        assertEquals(1, TickerController.INSTANCE.notifications.size());

        while (TickerController.INSTANCE.tickerView == first) TickerViewTest.idle(Duration.ofMillis(100));
        TickerViewTest.idle(Duration.ofMillis(700));
        TickerView second = TickerController.INSTANCE.tickerView;
        assertNotNull(second);
        assertFalse(first.isAttachedToWindow());
        assertTrue(TickerViewTest.texts(second.getTickerInterface().getView()).contains("Second"));

        // A tap opens the notification and ends it.
        second.performClick();
        // The click sends the notification's content intent, seen as a started activity with
        // action open.it, and removes the strip at once.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("open.it", opened.getAction());
        assertFalse(second.isAttachedToWindow());
        assertFalse(TickerController.INSTANCE.deferred);
    }

    @Test
    public void inFullscreenTheTickerHidesUnlessItShowsInFullscreen() throws InterruptedException {
        post("com.chat", null, NotificationManager.IMPORTANCE_HIGH, "Before the film");
        TickerView strip = waitForStrip();
        // Entering fullscreen removes a strip that is showing, and a post made in fullscreen shows
        // nothing until showInFullscreen is set.
        MyAccessibilityService.instance.setFullscreen(true);
        assertFalse(strip.isAttachedToWindow());
        post("com.chat", null, NotificationManager.IMPORTANCE_HIGH, "During the film");
        assertNull(waitForStrip());

        TickerController.INSTANCE.showInFullscreen = true;
        post("com.chat", null, NotificationManager.IMPORTANCE_HIGH, "Shown anyway");
        assertNotNull(waitForStrip());
    }

    @Test
    public void headsUpPeekFollowsTheTickerScreenWithoutARestart() {
        // The grant lets the fragment write the global heads-up setting.
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        StatusBarTickerFragment screen = (StatusBarTickerFragment) PreviewHostTest.open(PreviewActivity.Style.TICKER)
                .getSupportFragmentManager().findFragmentByTag("fragment");
        SwitchPreferenceCompat disableHeadsUp = screen.findPreference(app.getString(R.string.key_heads_up_disable));
        // Checking disableHeadsUp writes "0" to heads_up_notifications_enabled; the blacklist
        // reply then adds com.chat beside com.muted.
        disableHeadsUp.setChecked(true);
        screen.onActivityResult(0, Activity.RESULT_OK, new Intent("picker_result")
                .putExtra("extra_list_data_item", new String[]{"com.muted", "com.chat"}));

        // The newly blacklisted app's HIGH post peeks: heads-up is on again for 3 s.
        post("com.chat", null, NotificationManager.IMPORTANCE_HIGH, "Peeks");
        // 100 ms is enough for the setting to flip to "1"; three more seconds pass the peek, and
        // "0" is written back.
        TickerViewTest.idle(Duration.ofMillis(100));
        assertEquals("1", Settings.Global.getString(app.getContentResolver(), "heads_up_notifications_enabled"));
        TickerViewTest.idle(Duration.ofSeconds(3));
        assertEquals("0", Settings.Global.getString(app.getContentResolver(), "heads_up_notifications_enabled"));

        // Heads-up no longer disabled: a blacklisted app's post leaves it on.
        disableHeadsUp.setChecked(false);
        // Four seconds cover more than a peek, and with the switch off nothing writes "0" back.
        post("com.muted", null, NotificationManager.IMPORTANCE_HIGH, "Leaves heads-up alone");
        TickerViewTest.idle(Duration.ofSeconds(4));
        assertEquals("1", Settings.Global.getString(app.getContentResolver(), "heads_up_notifications_enabled"));
    }
}
