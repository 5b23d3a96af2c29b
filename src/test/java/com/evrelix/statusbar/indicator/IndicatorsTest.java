/*
 * Drives the indicator overlays through a started MyAccessibilityService. startService builds the
 * service and calls onServiceConnected by reflection, after which IndicatorOverlay.instance and
 * IndicatorController.instance are expected to exist. Each test triggers a change: a settings
 * notification, a direct show call or onSliderChanged. It then moves the main-looper clock to
 * watch the indicator view be added to the window, placed, updated and removed on a timer.
 * Preferences are written to the default SharedPreferences before the service starts.
 */
package com.evrelix.statusbar.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.slider.SliderType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

import unnamed.IndicatorController;
import unnamed.IndicatorLayoutKt;
import unnamed.IndicatorOverlay;
import unnamed.IndicatorStyle;
import unnamed.StatusBarController;
import unnamed.UnitUtils;

@RunWith(RobolectricTestRunner.class)
public class IndicatorsTest {

    /** Starts the service as the system does when the user enables it. */
    private static MyAccessibilityService startService() {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        try {
            Method connect = MyAccessibilityService.class.getDeclaredMethod("onServiceConnected");
            // onServiceConnected is protected, so it is called by reflection. Any reflection
            // failure becomes an AssertionError, which fails the test with the cause attached.
            connect.setAccessible(true);
            connect.invoke(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return service;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int iconOf(View indicator) {
        // Reports the drawable resource the indicator's icon was created from.
        return shadowOf(((ImageView) indicator.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rotationToggleSlidesTheToggleIndicatorInAndTakesItAway() {
        MyAccessibilityService service = startService();
        ContentResolver resolver = service.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        // notifyChange on the setting's URI tells content observers that the value changed. The
        // 400 ms idle then lets the toggle indicator be shown.
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
        idleFor(400);

        IndicatorView view = IndicatorOverlay.instance.indicatorView;
        assertTrue(view.isAttachedToWindow());
        assertEquals(R.drawable.ic_rotate_auto, iconOf(view));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, params.type);
        assertEquals(IndicatorLayoutKt.getIndicatorSizes(IndicatorStyle.CIRCLE, service).width, params.width);
        // The indicator is centred on the screen. For example, a 1080 px screen and a 100 px wide
        // indicator give x = 540 - 50 = 490.
        assertEquals(service.screenSize.getWidth() / 2 - params.width / 2, params.x);
        // The indicator sits 52 dp below the status bar height.
        assertEquals(StatusBarController.getBarHeight(service) + UnitUtils.dpToPx(service, 52), params.y);

        idleFor(1000);
        // After a further second the indicator is expected off the window and its reference
        // cleared.
        assertFalse(view.isAttachedToWindow());
        assertNull(IndicatorOverlay.instance.indicatorView);
    }

    @Test
    public void toggleIndicatorKeepsClearOfTheEdgesIsSwitchedOffAndGoesWithTheService() {
        // apply() updates the in-memory preferences at once, so the value is already false when
        // the service starts.
        prefs().edit().putBoolean("key_show_indicator_toggle", false).apply();
        MyAccessibilityService service = startService();
        IndicatorOverlay overlay = IndicatorOverlay.instance;
        overlay.show(R.drawable.ic_rotate_auto, null, 1080);
        // With the toggle indicator turned off in preferences, show() creates no view.
        assertNull(overlay.indicatorView);

        overlay.showIndicator = true;
        // Asks for a spot at 5, near the left edge. The check expects the centre 80 dp in, so x is
        // that minus half the width.
        overlay.show(R.drawable.ic_rotate_auto, 5f, 1080);
        IndicatorView view = overlay.indicatorView;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(UnitUtils.dpToPx(service, 80) - params.width / 2, params.x);

        // The service stops while the indicator shows; its pending auto-hide must not run.
        service.disable();
        idleFor(2000);
        assertFalse(view.isAttachedToWindow());
        // Stopping the service also clears IndicatorOverlay.instance.
        assertNull(IndicatorOverlay.instance);
    }

    @Test
    public void brightnessChangeShowsTheMainIndicatorWithItsIconAndPercent() {
        prefs().edit().putString("key_indicator_style", "circle").apply();
        MyAccessibilityService service = startService();
        IndicatorController controller = IndicatorController.instance;
        IndicatorView view = controller.indicatorView;

        // A brightness of 42 must show the brightness icon and the text "42%" at the circle
        // style's width set in preferences.
        controller.onSliderChanged(SliderType.BRIGHTNESS, 42);
        idleFor(100);
        assertTrue(view.isAttachedToWindow());
        assertEquals(R.drawable.brightness, iconOf(view));
        assertEquals("42%", ((TextView) view.findViewById(R.id.text)).getText().toString());
        assertEquals(IndicatorLayoutKt.getIndicatorSizes(IndicatorStyle.CIRCLE, service).width, view.getLayoutParams().width);

        controller.onSliderChanged(SliderType.BRIGHTNESS, 0);
        // At 0 the icon switches to the off drawable. The indicator is still attached 500 ms later
        // and gone after another 500 ms.
        idleFor(500);
        assertEquals(R.drawable.brightness_off, iconOf(view));
        assertEquals("0%", ((TextView) view.findViewById(R.id.text)).getText().toString());
        assertTrue(view.isAttachedToWindow());

        idleFor(500);
        assertFalse(view.isAttachedToWindow());
    }

    @Test
    public void mainIndicatorSwitchedOffWhileShownGoesAndStaysAway() {
        startService();
        IndicatorController controller = IndicatorController.instance;
        IndicatorView view = controller.indicatorView;
        controller.onSliderChanged(SliderType.VOLUME_MEDIA, 70);
        idleFor(100);
        assertTrue(view.isAttachedToWindow());

        // What the settings screen does when "show main indicator" is turned off
        controller.showMain = false;
        // Clearing the container and the view reference together with showMain leaves the already
        // attached view to be removed by its timer.
        controller.container = null;
        controller.indicatorView = null;
        idleFor(1000);
        assertFalse(view.isAttachedToWindow());
        controller.onSliderChanged(SliderType.VOLUME_MEDIA, 80);
        // With showMain false, a later slider change creates no new view.
        assertNull(controller.indicatorView);
    }
}
