/*
 * Runs the accessibility service and feeds touch sequences to GestureManager's gesture view,
 * checking what they trigger. A tap runs the stored single tap action and vibrates, a downward
 * swipe at the right edge opens quick settings, a blacklisted foreground app blocks gestures, and
 * a horizontal drag moves the first enabled slider: brightness by default, or media volume. Both
 * tests start through connect, which keeps the service in a field so the After hook can disable
 * it.
 */
package com.evrelix.statusbar.gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.ui.common.blacklist.BlacklistActivity;
import com.evrelix.statusbar.ui.gestures.GesturesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.List;

import unnamed.GestureManager;
import unnamed.IndicatorController;

@RunWith(RobolectricTestRunner.class)
public class BarGesturesTest {
    /**
     * Set by connect; the After hook disables it, so each test connects a fresh service.
     */
    MyAccessibilityService service;

    /** Starts the service and connects it, as the system does once the user turns it on. */
    MyAccessibilityService connect() throws Exception {
        service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        // onServiceConnected is protected, so it is found and invoked by reflection; the idle then
        // runs whatever the connect left queued on the main looper.
        Method connected = MyAccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @After
    public void stop() {
        if (service != null) service.disable();
    }

    /** Touches the bar's gesture view along the points: x, then ms since the touch began. */
    static void touch(float... points) {
        // Points come in pairs, so touch(100, 0, 100, 50) is a down at x 100 and an up at the same
        // x 50 ms later.
        touchAt(0, points);
    }

    /** The same, the finger going down dy px at each point. */
    static void touchAt(float dy, float... points) {
        // The touch fails with a null pointer if gestures are off, as no gesture view exists then.
        View view = GestureManager.instance.gestureView;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            // The first pair is the down, the last the up and those between are moves; a single
            // pair gives only a down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // y grows by dy with each pair, so with dy 40 three points lie at y 0, 40 and 80; each
            // event's time is the down time plus that pair's ms.
            MotionEvent event = MotionEvent.obtain(down, down + (long) points[i + 1], action, points[i], i / 2 * dy, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling lets any handling the touch posted run before the caller's asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapOnTheBarRunsItsActionButNotInABlacklistedApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_single_tap_action", "back").commit();
        connect();
        assertTrue(GestureManager.instance.gestureView.isAttachedToWindow());

        touch(100, 0, 100, 50);
        List<Integer> actions = shadowOf(service).getGlobalActionsPerformed();
        // A 50 ms touch without movement counts as a single tap and runs the stored Back action.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK), actions);
        // Vibration is on unless it has been turned off in the settings.
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // A swipe down on the right, the quick expand side, opens the quick settings
        float right = GestureManager.instance.gestureView.getWidth() - 10;
        // Three points 40 px apart vertically, 10 px from the right edge, make a downward swipe on
        // that side.
        touchAt(40, right, 0, right, 20, right, 40);
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS), actions);

        // The app is checked on the gesture screen's blacklist, then comes to the front
        GesturesActivity screen = Robolectric.buildActivity(GesturesActivity.class).setup().get();
        // The blacklist opens for a result, and the test builds its activity from the same intent.
        screen.fragment.findPreference("key_gesture_app_blacklist").performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class, started.intent).setup().get();
        GesturesTest.await(() -> blacklist.getAdapter() != null);
        RecyclerView list = blacklist.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // The first app is checked and the button saves; the result is then passed back to the
        // gestures screen, as the system would.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        blacklist.findViewById(R.id.fab).performClick();
        shadowOf(screen).receiveResult(started.intent, shadowOf(blacklist).getResultCode(), shadowOf(blacklist).getResultIntent());
        // A window state change names the foreground package, which the service compares with the
        // stored blacklist.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(blacklist.getAdapter().getItems().get(0).getPackageName());
        service.onAccessibilityEvent(event);

        touch(100, 0, 100, 50);
        // The count stays at two, since the tap in the blacklisted app ran nothing.
        assertEquals(2, shadowOf(service).getGlobalActionsPerformed().size());

        // Turning gestures off on the screen takes the gesture view off the bar
        screen.fragment.findPreference("key_enable_gestures").performClick();
        // The manager's reference is cleared along with the view.
        assertNull(GestureManager.instance.gestureView);
    }

    @Test
    public void aDragAlongTheBarChangesTheMainSlider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 51 of 255 is a brightness of 20 %.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        connect();
        View bar = GestureManager.instance.gestureView;
        float width = bar.getWidth();

        // Starting at 20 %, a drag across half the width adds 50 points, giving 70 %, stored as
        // round(70 * 255 / 100) = 179.
        touch(0, 0, width / 10, 200, width / 2, 300, width / 2, 400);
        assertEquals(Math.round(70 * 255 / 100f), Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // A drag changes the slider without running any global action.
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
        IndicatorController indicator = IndicatorController.instance;
        assertTrue(indicator.container.isAttachedToWindow());
        // The indicator overlay shows the new percentage as text.
        assertEquals("70%", ((TextView) indicator.indicatorView.findViewById(R.id.text)).getText().toString());

        // With the media volume first in the slider order, the drag changes it
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("enabled_sliders", "media_volume,brightness").commit();
        // Disabling and connecting again makes the new service read the changed slider order.
        service.disable();
        connect();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // Starting from 0, a drag across half the width sets half the maximum, so a maximum of 15
        // gives round(7.5) = 8.
        touch(width / 2, 0, width / 2 + width / 10, 200, width, 300, width, 400);
        assertEquals(Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
