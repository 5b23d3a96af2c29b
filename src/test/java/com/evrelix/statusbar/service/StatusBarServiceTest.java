/*
 * Checks the status bar that MyAccessibilityService draws once it is connected. This covers the
 * top overlay window, the clock, the battery and rotation icons driven by broadcasts and settings,
 * and fading in landscape. The shared state sources are reset before each test so none of them
 * stays bound to an earlier test's application. Every broadcast is followed by a main-looper idle
 * so receivers have run before anything is checked.
 */
package com.evrelix.statusbar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.ui.statusbar.widgets.SystemIcons;
import com.evrelix.statusbar.service.ui.statusbar.widgets.icons.StatusBarIcon;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.BatteryListeners;
import unnamed.IconEntry;
import unnamed.ProviderListeners;
import unnamed.SettingsStore;
import unnamed.SimNetworkTypeUpdater;
import unnamed.StatusBarController;
import unnamed.StatusBarManager;
import unnamed.TileType;

@RunWith(RobolectricTestRunner.class)
public class StatusBarServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The state sources live as long as the process; each test has a new application. */
    @Before
    public void forgetSharedSources() {
        BatteryListeners.instance = null;
        ProviderListeners.firstInstance = null;
        SimNetworkTypeUpdater.instance = null;
        SettingsStore.instance = null;
    }

    /**
     * Receivers are dispatched on the main looper, so it is idled right after sending.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the resource id that Robolectric's drawable shadow records for the icon's image.
     */
    private static int drawableOf(IconEntry entry) {
        ImageView image = ((StatusBarIcon) entry.view).getIcon();
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void connectedServiceDrawsTheBarWithClockBatteryAndRotation() {
        SimpleDateFormat hours24 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The time is taken before and after connecting, so a minute rolling over in between does
        // not fail the check.
        String before = hours24.format(new Date());
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        service.onServiceConnected();
        shadowOf(Looper.getMainLooper()).idle();
        StatusBarManager manager = StatusBarController.instance.manager;
        View bar = manager.getStatusBar();
        assertTrue(bar.isAttachedToWindow());
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) ((View) bar.getParent()).getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, window.type);
        assertEquals(Gravity.TOP, window.gravity);

        TextView clock = manager.getTimeView();
        String shown = clock.getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(hours24.format(new Date())));
        manager.setUse24Hour(false);
        manager.setShowAmPm(true);
        // The tick is sent so the clock redraws with the 12-hour and AM/PM settings. The pattern
        // allows one or two hour digits and any non-word separator before AM or PM.
        send(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d{1,2}:\\d{2}\\W+(AM|PM)"));

        SystemIcons icons = manager.getSystemIcons();
        // POWER_CONNECTED is sent before the level, and the bolt's visibility follows it. The
        // level here is 57 out of a scale of 100.
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100));
        assertEquals(R.drawable.aosp_battery_50, drawableOf(icons.icons.get(TileType.BATTERY)));
        assertEquals("57%", ((TextView) icons.icons.get(TileType.BATTERY_TEXT).view.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, icons.icons.get(TileType.BATTERY_BOLT).view.getVisibility());
        // After disconnecting, the bolt is gone and a level of 20 shows the aosp_battery_20
        // drawable.
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20).putExtra("scale", 100));
        assertEquals(R.drawable.aosp_battery_20, drawableOf(icons.icons.get(TileType.BATTERY)));
        assertEquals("20%", ((TextView) icons.icons.get(TileType.BATTERY_TEXT).view.findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, icons.icons.get(TileType.BATTERY_BOLT).view.getVisibility());

        IconEntry rotation = icons.icons.get(TileType.ROTATION);
        // With ACCELEROMETER_ROTATION at 0 the portrait rotation icon shows. Setting it to 1 hides
        // the icon, and each change is seen only after the looper runs.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, rotation.view.getVisibility());
        assertEquals(R.drawable.aosp_rotate_portrait, drawableOf(rotation));
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, rotation.view.getVisibility());
    }

    @Test
    public void barFadesOutInLandscapeWhenHideInLandscapeIsOn() {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        service.onServiceConnected();
        // One second of idling lets any pending fade finish before alpha is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View bar = StatusBarController.instance.manager.getStatusBar();
        assertEquals(1f, bar.getAlpha(), 0f);

        // The qualifier switches the configuration to landscape, and the service is given the new
        // configuration by a direct call.
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, bar.getAlpha(), 0f);
    }
}
