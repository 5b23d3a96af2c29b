/*
 * Checks the status bar hub with its two tabs, the custom bar settings page and the page that
 * writes secure settings. Tests connect the accessibility service where the running bar must
 * change, open the hub through the preview host, find each page among the hub's child fragments
 * and drive its preferences or dialogs. Most checks compare the page's preview manager with the
 * controller's live manager after idling the main looper. Shared listener and settings sources are
 * cleared before each test, and the secure-settings test seeds the stored tab and setup flag so
 * the hub opens on the modify page without the setup dialog.
 */
package com.evrelix.statusbar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.preference.SwitchPreferenceCompat;
import androidx.viewpager.widget.ViewPager;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.ui.preview.PreviewActivity;
import com.evrelix.statusbar.ui.statusbar.StatusBarModFragment;
import com.evrelix.statusbar.ui.statusbar.StatusBarsFragment;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import unnamed.BatteryListeners;
import unnamed.ProviderListeners;
import unnamed.SettingsStore;
import unnamed.SimNetworkTypeUpdater;
import unnamed.StatusBarController;
import unnamed.StatusBarManager;
import unnamed.StatusBarSettingsFragment;
import unnamed.IconStyle;
import com.evrelix.statusbar.ui.preview.style.StylePreviewActivity;

/** The status bar screen: the hub's two tabs, the custom bar settings and the secure-settings mods. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Static sources are cleared before each test so that each connected service or opened screen
     * starts them again.
     */
    @Before
    public void forgetSharedSources() {
        BatteryListeners.instance = null;
        ProviderListeners.firstInstance = null;
        SimNetworkTypeUpdater.instance = null;
        SettingsStore.instance = null;
    }

    /**
     * 200 ms of main-looper time lets preference changes, dialog clicks and posted updates run
     * before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static StatusBarsFragment hub(PreviewActivity activity) {
        return (StatusBarsFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    @Test
    public void hubShowsTwoTabsAsksOnceAndReopensOnTheLastTab() {
        PreviewActivity activity = PreviewHostTest.open(PreviewActivity.Style.STATUS_BAR);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Custom", tabs.getTabAt(0).getText().toString());
        assertEquals("Modify", tabs.getTabAt(1).getText().toString());
        // The one-time setup dialog: "Modify" switches to the modify tab.
        androidx.appcompat.app.AlertDialog setup = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(setup.isShowing());
        // The positive button is the "Modify" choice, and it must move the pager to index 1, the
        // modify tab.
        setup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());

        // Reopening the hub must restore the last tab, index 1, and show no new setup dialog, so
        // the latest dialog is still the one answered above.
        PreviewActivity again = PreviewHostTest.open(PreviewActivity.Style.STATUS_BAR);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == setup);
    }

    /**
     * Searches the hub's child fragments for the custom settings page and fails the test if the
     * hub did not add it.
     */
    private static StatusBarSettingsFragment custom(PreviewActivity activity) {
        for (androidx.fragment.app.Fragment f : hub(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof StatusBarSettingsFragment) return (StatusBarSettingsFragment) f;
        }
        throw new AssertionError("no custom page");
    }

    @Test
    public void clockFormatReachesThePreviewAndTheRunningBar() {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        idle();
        PreviewActivity activity = PreviewHostTest.open(PreviewActivity.Style.STATUS_BAR);
        StatusBarSettingsFragment page = custom(activity);
        // The preview page and the running bar each have their own manager, so both clock views
        // are tracked.
        TextView previewClock = page.statusBarManager.getTimeView();
        TextView liveClock = StatusBarController.instance.manager.getTimeView();
        // By default the clock is in 24-hour form with two-digit hours.
        assertTrue(previewClock.getText().toString().matches("\\d{2}:\\d{2}"));

        ((SwitchPreferenceCompat) page.findPreference(app.getString(R.string.key_use_24hr_clock))).setChecked(false);
        ((SwitchPreferenceCompat) page.findPreference(app.getString(R.string.key_status_bar_show_am_pm))).setChecked(true);
        idle();
        // After 24-hour is off and AM/PM is on, hours may have one digit and any non-word
        // separator may come before AM or PM; the text is passed as the failure message.
        assertTrue(previewClock.getText().toString(), previewClock.getText().toString().matches("\\d{1,2}:\\d{2}\\W+(AM|PM)"));
        assertTrue(liveClock.getText().toString(), liveClock.getText().toString().matches("\\d{1,2}:\\d{2}\\W+(AM|PM)"));
        // The AM/PM switch must remain visible once 24-hour time is off.
        assertTrue(page.findPreference(app.getString(R.string.key_status_bar_show_am_pm)).isVisible());

        // The style row opens the picker; its answer changes the summary, the preview and the bar.
        androidx.preference.Preference style = page.findPreference(app.getString(R.string.key_status_bar_style));
        assertEquals("Android 10", style.getSummary().toString());
        style.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(StylePreviewActivity.Style.STATUS_BAR, picker.getSerializableExtra("extra_style"));
        // As on the indicator screen, the picker's answer is fed directly to the page with request
        // code 1.
        page.onActivityResult(1, android.app.Activity.RESULT_OK,
                new Intent().putExtra("extra_selected_style", app.getString(R.string.key_status_bar_style_ios)));
        assertEquals("iOS", style.getSummary().toString());
        // The picked style must reach the system icons of both the preview manager and the live
        // manager.
        assertEquals(IconStyle.IOS, page.statusBarManager.getSystemIcons().style);
        assertEquals(IconStyle.IOS, StatusBarController.instance.manager.getSystemIcons().style);
    }

    /**
     * Idles first so a dialog opened by the last click is showing before it is fetched.
     */
    private static androidx.appcompat.app.AlertDialog latestDialog() {
        idle();
        return (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Taps an item's row in the order editor, then its new place. */
    private static void place(int row, int place) {
        // The dialog is fetched again for each tap after idling, so the second tap goes to
        // whatever list is showing after the first.
        for (int tap : new int[]{row, place}) {
            android.widget.ListView list = latestDialog().getListView();
            // The tapped index serves as the position and the id of the item click.
            list.performItemClick(list.getChildAt(tap), tap, tap);
        }
    }

    /**
     * The system icons must be in the left container, the clock in the centre and the notification
     * icons on the right.
     */
    private static void assertPlaces(StatusBarManager manager) {
        assertEquals(manager.getStatusBar().getContainerLeft(), manager.getSystemIcons().getParent());
        assertEquals(manager.getStatusBar().getContainerCenter(), manager.getTimeView().getParent());
        assertEquals(manager.getStatusBar().getContainerRight(), manager.getNotificationIcons().getParent());
    }

    @Test
    public void itemOrderPlacesTheItemsInThePreviewAndTheRunningBar() {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        idle();
        StatusBarSettingsFragment page = custom(PreviewHostTest.open(PreviewActivity.Style.STATUS_BAR));
        androidx.preference.Preference order = page.findPreference(app.getString(R.string.key_status_bar_order));
        // Rows "Left: Clock", "Left: Notification icons", "Right: System icons"; a placed item goes last in its place.
        order.performClick();
        // Traced through the rows: place(2, 0) moves System icons to the end of Left, leaving
        // Clock, Notification icons and System icons all on the left; place(0, 1) moves Clock to
        // the centre; place(0, 2) then moves Notification icons, now row 0, to the right.
        place(2, 0);
        place(0, 1);
        place(0, 2);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        android.content.SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(app);
        // Each place is stored as a comma-separated list of item keys, and the hidden list is
        // stored as an empty string when nothing is hidden.
        assertEquals("status_bar_item_system_icons", prefs.getString("status_bar_items_left", null));
        assertEquals("status_bar_item_time", prefs.getString("status_bar_items_center", null));
        assertEquals("status_bar_item_notifications", prefs.getString("status_bar_items_right", null));
        assertEquals("", prefs.getString("status_bar_items_hidden", null));
        assertPlaces(page.statusBarManager);
        assertPlaces(StatusBarController.instance.manager);

        // Reopening the editor must show the saved places, including the centre place.
        order.performClick();
        android.widget.ListAdapter rows = latestDialog().getListView().getAdapter();
        assertEquals("Left: System icons", rows.getItem(0));
        assertEquals("Centre: Clock", rows.getItem(1));
        assertEquals("Right: Notification icons", rows.getItem(2));

        // Reset writes the two remaining items back into the left list and returns the system
        // icons to the right container of the running bar.
        page.reset();
        assertEquals("status_bar_item_time,status_bar_item_notifications", prefs.getString("status_bar_items_left", null));
        assertEquals(StatusBarController.instance.manager.getStatusBar().getContainerRight(), StatusBarController.instance.manager.getSystemIcons().getParent());
    }

    private static StatusBarModFragment modify(PreviewActivity activity) {
        for (androidx.fragment.app.Fragment f : hub(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof StatusBarModFragment) return (StatusBarModFragment) f;
        }
        throw new AssertionError("no modify page");
    }

    @Test
    public void modsWriteTheSecureSettingsOnlyWithThePermission() {
        // The stored last tab of 1 and the setup flag make the hub open on the modify page without
        // showing the setup dialog.
        app.getSharedPreferences("com.evrelix.statusbar.private_prefs", 0).edit().putInt("status_bars_last_fragment", 1).commit();
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("has_setup_status_bars", true).commit();
        PreviewActivity activity = PreviewHostTest.open(PreviewActivity.Style.STATUS_BAR);
        StatusBarModFragment page = modify(activity);

        // Without WRITE_SECURE_SETTINGS, a click only shows a dialog: nothing is written and the
        // switch stays off.
        page.findPreference("clock_seconds").performClick();
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(Settings.Secure.getString(app.getContentResolver(), "clock_seconds"));
        assertFalse(((SwitchPreferenceCompat) page.findPreference("clock_seconds")).isChecked());
        // Yes leads to the adb grant screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(com.evrelix.statusbar.ui.permissions.AdbPermissionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once the shadow app holds the permission, the same clicks write straight to
        // Settings.Secure.
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        page.findPreference("clock_seconds").performClick();
        // The rotate switch adds "rotate" to the icon_blacklist secure setting.
        page.findPreference("icon_blacklist_rotate").performClick();
        idle();
        assertEquals("1", Settings.Secure.getString(app.getContentResolver(), "clock_seconds"));
        assertEquals("rotate", Settings.Secure.getString(app.getContentResolver(), "icon_blacklist"));

        // Reset writes back the blacklist found first and turns the seconds off.
        page.reset();
        idle();
        // Reset writes back the icon_blacklist value it first read, an empty string here, and sets
        // clock_seconds to "0".
        assertEquals("", Settings.Secure.getString(app.getContentResolver(), "icon_blacklist"));
        assertEquals("0", Settings.Secure.getString(app.getContentResolver(), "clock_seconds"));
        assertTrue(((SwitchPreferenceCompat) page.findPreference("icon_blacklist_rotate")).isChecked());
    }

    @Test
    public void hideInLandscapeAndEnableSwitchActOnTheRunningBar() {
        // The "+land" qualifier is applied before the service and the screen are built, so both
        // start in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        idle();
        PreviewActivity activity = PreviewHostTest.open(PreviewActivity.Style.STATUS_BAR);
        // In landscape, with no rotation, hide-in-landscape (on by default) shows and hides the bar at once.
        View bar = StatusBarController.instance.manager.getStatusBar();
        SwitchPreferenceCompat hide = (SwitchPreferenceCompat) custom(activity).findPreference(app.getString(R.string.key_status_bar_custom_hide_in_landscape));
        // An alpha of 0 means the live bar is hidden; each switch change is given a second of
        // looper time so the alpha has fully reached 0 or 1.
        assertEquals(0f, bar.getAlpha(), 0f);
        hide.setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, bar.getAlpha(), 0f);
        hide.setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, bar.getAlpha(), 0f);

        SwitchPreferenceCompat enabled = (SwitchPreferenceCompat) custom(activity).findPreference(app.getString(R.string.key_status_bar_enabled));

        // Turned off, the running bar goes away and the switch stays off.
        enabled.setChecked(false);
        idle();
        assertFalse(enabled.isChecked());
        // Turning the switch off removes the live status bar, so the manager returns null for it.
        assertNull(StatusBarController.instance.manager.getStatusBar());

        // Turned on without notification access: it turns back off and the access screen opens.
        enabled.setChecked(true);
        idle();
        assertFalse(enabled.isChecked());
        // The notification-listener settings screen is started by its intent action.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(StatusBarController.instance.manager.getStatusBar());
    }
}
