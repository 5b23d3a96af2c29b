/*
 * Exercises StatusBarTickerFragment hosted in PreviewActivity, checking that each preference
 * reaches both the stored settings and the running TickerController.INSTANCE. openWithTheService
 * turns the ticker on in the default shared preferences, creates MyAccessibilityService and
 * connects it by reflection, and only then opens the host. Picker rows are driven by reading the
 * next started intent and handing the fragment a reply through onActivityResult directly, rather
 * than running the picker. The choreographer is paused so that idle() decides how far the UI has
 * moved, and permissions are switched on the shadow application to cover both the denied and the
 * granted paths.
 */
package com.evrelix.statusbar.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.service.ui.ticker.TickerView;
import com.evrelix.statusbar.service.ui.ticker.styles.TickerFading;
import com.evrelix.statusbar.ui.common.blacklist.BlacklistActivity;
import com.evrelix.statusbar.ui.permissions.AdbPermissionActivity;
import com.evrelix.statusbar.ui.premium.PremiumActivity;
import com.evrelix.statusbar.ui.preview.PreviewActivity;
import com.evrelix.statusbar.ui.preview.style.StylePreviewActivity;
import com.evrelix.statusbar.ui.ticker.StatusBarTickerFragment;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import unnamed.DynamicColourMode;
import unnamed.TickerController;
import unnamed.TickerType;

/** The ticker screen: style, dynamic colours, heads-up switch and app blacklist. */
@RunWith(RobolectricTestRunner.class)
public class TickerScreenTest {

    /**
     * The shared Robolectric application supplies string keys, preferences, the content resolver
     * and permission grants for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void animateWithTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void animateAsBefore() {
        ShadowChoreographer.setPaused(false);
    }

    private static void idle() {
        // 300 ms of looper time lets preference listeners, posted work and preview swaps settle
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * host is a one-element array used as an out-parameter, because tests need both the returned
     * fragment and the activity to read started intents.
     */
    private StatusBarTickerFragment openWithTheService(PreviewActivity[] host) {
        // The enabled flag is committed before the service exists, so onServiceConnected already
        // finds the ticker turned on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.key_ticker_enabled), true).commit();
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        // onServiceConnected is protected on the platform service and Robolectric's create only
        // runs onCreate, hence the reflective call.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        host[0] = PreviewHostTest.open(PreviewActivity.Style.TICKER);
        // The fragment is looked up by the tag "fragment"; any other tag leaves this null and the
        // cast passes it on.
        return (StatusBarTickerFragment) host[0].getSupportFragmentManager().findFragmentByTag("fragment");
    }

    @Test
    public void pickedStyleChangesThePreviewAndTheLiveTickerAndDynamicColoursNeedPremium() {
        PreviewActivity[] host = new PreviewActivity[1];
        StatusBarTickerFragment screen = openWithTheService(host);
        TickerView preview = (TickerView) screen.getPreviewView();

        // Clicking the style row starts StylePreviewActivity with the TICKER style; the picker
        // itself is never run and its reply is given below.
        screen.findPreference(app.getString(R.string.key_ticker_type)).performClick();
        Intent picker = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(StylePreviewActivity.Style.TICKER, picker.getSerializableExtra("extra_style"));
        // Request code 2 with the fade key is handed over as the picker's reply; after idle the
        // preview's interface is a TickerFading, the controller's tickerType is FADING and the row
        // summary shows the fade label.
        screen.onActivityResult(2, Activity.RESULT_OK,
                new Intent().putExtra("extra_selected_style", app.getString(R.string.key_ticker_type_fade_all_text)));
        idle();
        assertTrue(preview.getTickerInterface() instanceof TickerFading);
        assertEquals(TickerType.FADING, TickerController.INSTANCE.tickerType);
        assertEquals(app.getString(R.string.ticker_type_fade), screen.findPreference(app.getString(R.string.key_ticker_type)).getSummary().toString());

        // Without premium a dynamic colour choice is undone and the premium screen opens.
        ((ListPreference) screen.findPreference(app.getString(R.string.key_ticker_dynamic_colours)))
                .setValue(app.getString(R.string.key_ticker_dynamic_colours_match_current_app));
        idle();
        // Without a purchase the value is reset to none, PremiumActivity is started and the
        // controller's dynamicColours stays NONE, so the locked choice never reaches the live
        // ticker.
        assertEquals(app.getString(R.string.key_ticker_dynamic_colours_none),
                ((ListPreference) screen.findPreference(app.getString(R.string.key_ticker_dynamic_colours))).getValue());
        assertEquals(PremiumActivity.class.getName(), shadowOf(host[0]).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DynamicColourMode.NONE, TickerController.INSTANCE.dynamicColours);
    }

    @Test
    public void headsUpSwitchWritesTheSettingOnlyWithThePermission() {
        PreviewActivity activity = PreviewHostTest.open(PreviewActivity.Style.TICKER);
        StatusBarTickerFragment screen = (StatusBarTickerFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
        SwitchPreferenceCompat headsUp = screen.findPreference(app.getString(R.string.key_heads_up_disable));

        // Without WRITE_SECURE_SETTINGS the check is undone and AdbPermissionActivity is started
        // instead of writing the global setting.
        headsUp.setChecked(true);
        idle();
        assertFalse(headsUp.isChecked());
        assertEquals(AdbPermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once the permission is granted, the switch writes the inverse into the global
        // heads_up_notifications_enabled: checked gives "0", unchecked gives "1".
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        headsUp.setChecked(true);
        idle();
        assertEquals("0", Settings.Global.getString(app.getContentResolver(), "heads_up_notifications_enabled"));
        headsUp.setChecked(false);
        idle();
        assertEquals("1", Settings.Global.getString(app.getContentResolver(), "heads_up_notifications_enabled"));
    }

    @Test
    public void blacklistRowOpensThePickerWithTheCurrentSetAndItsAnswerReachesTheLiveTicker() {
        // A blacklist holding com.old is stored before the service starts, so both the row and the
        // controller begin from it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet(app.getString(R.string.key_ticker_blacklist), java.util.Set.of("com.old")).commit();
        PreviewActivity[] host = new PreviewActivity[1];
        StatusBarTickerFragment screen = openWithTheService(host);

        Preference row = screen.findPreference(app.getString(R.string.key_ticker_blacklist));
        row.performClick();
        Intent picker = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(BlacklistActivity.class.getName(), picker.getComponent().getClassName());
        // The current set is passed as a String array under "extra_blacklist_array".
        assertArrayEquals(new String[]{"com.old"}, picker.getStringArrayExtra("extra_blacklist_array"));

        // The reply is a String array under "extra_list_data_item"; it replaces the old set rather
        // than adding to it, both in TickerController.INSTANCE.blacklist and in the stored string
        // set.
        screen.onActivityResult(0, Activity.RESULT_OK, new Intent("picker_result")
                .putExtra("extra_list_data_item", new String[]{"com.chat"}));
        assertArrayEquals(new String[]{"com.chat"}, TickerController.INSTANCE.blacklist);
        assertEquals(java.util.Set.of("com.chat"), PreferenceManager.getDefaultSharedPreferences(app)
                .getStringSet(app.getString(R.string.key_ticker_blacklist), null));
    }

    @Test
    public void testNotificationAsksForThePermissionThenPostsOnTheChannelItCreates() {
        PreviewActivity[] host = new PreviewActivity[1];
        StatusBarTickerFragment screen = openWithTheService(host);
        Preference row = screen.findPreference(app.getString(R.string.key_test_notification));
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);

        // With POST_NOTIFICATIONS denied, the row requests it and posts nothing; the grant then
        // arrives through onRequestPermissionsResult with request code 4, after which a
        // notification with tag test_notification and id 0 is posted on the channel "testing",
        // created with IMPORTANCE_HIGH.
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        row.performClick();
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"},
                shadowOf(host[0]).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, shadowOf(manager).size());

        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        screen.onRequestPermissionsResult(4, new String[]{"android.permission.POST_NOTIFICATIONS"},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        android.app.Notification posted = shadowOf(manager).getNotification("test_notification", 0);
        assertEquals("testing", posted.getChannelId());
        assertEquals(android.app.NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("testing").getImportance());
    }
}
