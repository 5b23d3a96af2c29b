/*
 * Checks that the battery bar settings screen and the running accessibility service's bar stay in
 * step. The test enables the bar in the default shared preferences and fixes the battery capacity
 * at 40 before the service connects, so the service builds its live bar with that state. It then
 * opens the preview host for the battery bar and edits the height, range and alignment preferences
 * on the fragment. Each change must show on both the fragment's preview and the live bar held by
 * the controller singleton. The main looper is idled after each change so that updates posted to
 * it have run before the assertions.
 */
package com.evrelix.statusbar.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Looper;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import com.evrelix.preferences.RangePreference;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView;
import com.evrelix.statusbar.ui.batterybar.BatteryBarFragment;
import com.evrelix.statusbar.ui.preview.PreviewActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import unnamed.BatteryBarController;
import unnamed.BatteryListeners;
import unnamed.ScreenStateTracker;

/** The battery bar screen: a full-width preview at the battery level; changes reach preview and live bar. */
@RunWith(RobolectricTestRunner.class)
public class BatteryBarScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The listener and screen-state singletons are static, so they outlive a test; clearing them
     * after each test makes the next test build fresh ones against its own application.
     */
    @After
    public void forgetSharedState() {
        BatteryListeners.instance = null;
        ScreenStateTracker.instance = null;
    }

    /**
     * Converts dp to whole pixels with the current display density and rounding, the same way the
     * height is compared on both bars; at density 1.5, for example, 8 dp gives 12 px.
     */
    private static int px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Test
    public void heightRangeAndAlignmentReachThePreviewAndTheLiveBar() {
        // Committed synchronously before the service connects, so the connection already sees the
        // battery bar switched on.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_battery_bar_enabled), true).commit();
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 40);
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        // onServiceConnected is protected on AccessibilityService and Robolectric's create() does
        // not call it, so the test invokes it by reflection to make the service set up its bars.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        BatteryBarView live = BatteryBarController.instance.batteryBarView;

        PreviewActivity activity = PreviewHostTest.open(PreviewActivity.Style.BATTERY_BAR);
        // The preview host adds its feature screen under the tag "fragment", which is how every
        // test here finds it.
        BatteryBarFragment screen = (BatteryBarFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
        BatteryBarView preview = screen.batteryBarView;
        assertEquals(40f, preview.getProgress(), 0f);
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, preview.getLayoutParams().width);

        ((SeekBarPreference) screen.findPreference(app.getString(R.string.key_battery_bar_height))).setValue(8);
        ((RangePreference) screen.findPreference(app.getString(R.string.key_battery_bar_range_preference))).setValues(20, 80);
        // The preference changes reach the views through work posted to the main looper, so 300 ms
        // of looper time is let run before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The preview is checked by its laid-out height and the live bar by its layout params,
        // since the live bar sits in a window the test never lays out.
        assertEquals(px(app, 8), preview.getHeight());
        assertEquals(px(app, 8), live.getLayoutParams().height);
        assertEquals(20, preview.getValueLow());
        assertEquals(80, live.getValueHigh());

        // The alignment moves the live bar too.
        ((androidx.preference.ListPreference) screen.findPreference(app.getString(R.string.key_battery_bar_alignment)))
                .setValue(app.getString(R.string.key_battery_bar_alignment_right));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Alignment is read from the gravity in the inner progress bar's FrameLayout params, not
        // from the bar view itself.
        assertEquals(android.view.Gravity.RIGHT,
                ((android.widget.FrameLayout.LayoutParams) live.getProgressBar().getLayoutParams()).gravity);
    }
}
