/*
 * Runs the accessibility service with the battery bar turned on in the stored preferences, then
 * drives it with battery broadcasts and checks the bar's fill width, alignment, height, offset,
 * colour, charging animation, fullscreen fade and removal. Battery state reaches the bar through
 * BatteryListeners and screen state through ScreenStateTracker, both held in static instance
 * fields that the setup clears before every test. The controller and its view are read from
 * BatteryBarController.instance, so they exist only after onServiceConnected has run.
 */
package com.evrelix.statusbar.batterybar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import androidx.preference.PreferenceManager;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import unnamed.BatteryBarController;
import unnamed.BatteryListeners;
import unnamed.ComponentType;
import unnamed.ScreenStateTracker;
import unnamed.StatusBarController;

/** The live bar: the service starts it from the stored settings, the battery broadcasts drive it. */
@RunWith(RobolectricTestRunner.class)
public class BatteryBarLiveTest {

    /**
     * The current test's Robolectric application, through which the broadcasts are sent and the
     * preferences and resources are read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void idle() {
        // 300 ms lets posted work and short fades on the main looper finish before the asserts
        // read the bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** As the system tells it: the plug state, then the battery's state. */
    private void battery(int level, int plugged) {
        // The plug broadcast goes out before the battery broadcast, and any non-zero plugged value
        // counts as connected.
        app.sendBroadcast(new Intent(plugged != 0 ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
        // Sent sticky, so a receiver registered later still gets the latest battery state; the
        // scale of 100 makes the level a direct percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // A short idle delivers both broadcasts without running longer animations on to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Before
    public void forgetSharedState() {
        // Shared for the process; each test has a new Application.
        BatteryListeners.instance = null;
        ScreenStateTracker.instance = null;
    }

    @Test
    public void serviceShowsTheBarForTheBatteryAndRemovesItWhenTurnedOff() {
        // The values are committed synchronously before the service is created, because the
        // service builds the bar from them when it connects.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_battery_bar_enabled), true)
                .putBoolean(app.getString(R.string.key_battery_bar_use_low_high_colors), true)
                .putString(app.getString(R.string.key_battery_bar_alignment), app.getString(R.string.key_battery_bar_alignment_right))
                .putInt(app.getString(R.string.key_battery_bar_height), 6)
                .putInt(app.getString(R.string.key_battery_bar_offset), 10)
                .commit();
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        // onServiceConnected is protected in the framework, so it is invoked by reflection, as the
        // system would on connect.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        BatteryBarController controller = BatteryBarController.instance;
        BatteryBarView bar = controller.batteryBarView;
        // With level 40 on a scale of 100 and no charger, the bar shows 40 % in its normal colour.
        battery(40, 0);

        // 40 % of the width, in the normal colour, at the right, as high and as far down as set.
        assertTrue(bar.isAttachedToWindow());
        int width = bar.getShimmer().getWidth();
        assertTrue(width > 0);
        // The fill is 40 % of the shimmer's width; a 1080 px width gives 432 px, with 1 px allowed
        // for rounding.
        assertEquals(Math.round(width * 0.4f), bar.getProgressBar().getWidth(), 1);
        // Right alignment puts the fill's right edge at the full width instead of at zero.
        assertEquals(width, bar.getProgressBar().getRight());
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) bar.getProgressBar().getLayoutParams()).gravity);
        float density = app.getResources().getDisplayMetrics().density;
        // Height and offset are stored in dp and scaled by density, so at density 2 a height of 6
        // becomes 12 px and an offset of 10 becomes 20 px.
        assertEquals(6 * density, bar.getHeight(), 1);
        assertEquals(10 * density, bar.getY(), 1);
        assertEquals(app.getColor(R.color.default_battery_bar_color), bar.getCurrentColor());

        battery(10, 0);
        // Level 10 takes the low colour only because low and high colours were turned on in the
        // settings.
        assertEquals(app.getColor(R.color.default_battery_bar_color_low), bar.getCurrentColor());
        // Without a charger the shimmer stays hidden.
        assertFalse(bar.getShimmer().isShimmerVisible());

        // Charging runs the shimmer and the pulse until the charger goes. Frames wait for the
        // clock here, as under Robolectric an endless animation ends after a few rounds.
        ShadowChoreographer.setPaused(true);
        // Plugging in at the same level starts the shimmer while frames stay paused, so the
        // endless animations cannot run out.
        battery(10, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(bar.getShimmer().isShimmerStarted());
        // While charging, both the shimmer and the pulse animator run.
        assertTrue(bar.getShimmer().isShimmerVisible() && bar.getAnimator().isRunning());
        // Unplugging hides the shimmer again, even though the level has also changed.
        battery(11, 0);
        assertFalse(bar.getShimmer().isShimmerVisible());
        ShadowChoreographer.setPaused(false);

        // Fullscreen fades it out, unless it is to show there.
        service.setFullscreen(true);
        idle();
        // Entering fullscreen fades the bar's alpha all the way to 0 within the idle.
        assertEquals(0f, bar.getAlpha(), 0f);
        service.setFullscreen(false);
        idle();
        assertEquals(1f, bar.getAlpha(), 0f);
        // With showInFullscreen set, entering fullscreen leaves the alpha at 1.
        controller.showInFullscreen = true;
        service.setFullscreen(true);
        idle();
        assertEquals(1f, bar.getAlpha(), 0f);

        // Turning the bar off detaches the view, clears the controller's reference and removes its
        // entry from StatusBarController's windows.
        controller.setBarEnabled(false);
        idle();
        assertFalse(bar.isAttachedToWindow());
        assertNull(controller.batteryBarView);
        assertFalse(StatusBarController.instance.windows.containsKey(ComponentType.BATTERY_BAR));
        // A battery broadcast after the bar is gone must not fail, even though no view is left to
        // update.
        battery(50, 0);
        // Disabling the service also clears the controller's static instance.
        service.disable();
        assertNull(BatteryBarController.instance);
    }
}
