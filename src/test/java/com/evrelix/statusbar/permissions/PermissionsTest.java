/*
 * Tests the permission flow end to end under Robolectric. Each test builds the real screens and
 * grants permissions by changing the state of Robolectric's system-service shadows. It then
 * returns to the screen as if the user came back from a settings page. A screen only sees a grant
 * when it checks again, which here happens on receiveResult, on a refresh click or at launch. The
 * launch helper passes the requested PermissionType values through EXTRA_PERMISSIONS. shownGranted
 * reads the two visible signs that a row has been granted.
 */
package com.evrelix.statusbar.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;
import cdflynn.android.library.checkview.CheckView;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.ui.views.PermissionSwitch;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.ui.common.widgets.PermissionStatusTextToggle;
import com.evrelix.statusbar.ui.home.MainActivity;
import com.evrelix.statusbar.ui.permissions.AdbPermissionActivity;
import com.evrelix.statusbar.ui.permissions.PermissionActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import unnamed.PermissionType;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * Robolectric gives each test method a new application, and every shadow used below is reached
     * through its system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts MyAccessibilityService in AccessibilityManager's enabled list. AccessibilityServiceInfo
     * has no public setter for its ResolveInfo, so the package and class are written into
     * mResolveInfo by reflection. Without them the enabled entry would have no component for the
     * screen to match.
     */
    private void grantAccessibility() {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = app.getPackageName();
        resolveInfo.serviceInfo.name = MyAccessibilityService.class.getName();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ReflectionHelpers.setField(info, "mResolveInfo", resolveInfo);
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    /**
     * The listener is named by a string, so package and class must match exactly the component
     * whose access the screens check.
     */
    private void grantNotifications() {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationListenerAccessGranted(
                new ComponentName(app, "com.evrelix.statusbar.service.MyNotificationService"), true);
    }

    /**
     * setup() runs create, start, resume and visible, so the rows already exist when the test
     * reads them. If every requested type is already granted, the activity may finish during this
     * call, as the overlay test shows.
     */
    private PermissionActivity launch(PermissionType... permissions) {
        Intent intent = new Intent(app, PermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, new ArrayList<>(Arrays.asList(permissions)));
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    /**
     * A row counts as granted only when both signs agree: the first child of its state container
     * has become a CheckView and its switch is checked.
     */
    private static boolean shownGranted(PermissionSwitch row) {
        return row.stateContainer.getChildAt(0) instanceof CheckView && row.switchView.isChecked();
    }

    @Test
    public void permissionScreenShowsARowEachAndFinishesOnceAllAreGranted() {
        PermissionActivity activity = launch(PermissionType.ACCESSIBILITY, PermissionType.NOTIFICATIONS);
        ShadowActivity screen = shadowOf(activity);
        ViewGroup list = activity.findViewById(R.id.permission_list);
        // One row per requested type, in request order, so index 0 is accessibility and index 1 is
        // notifications.
        assertEquals(2, list.getChildCount());
        PermissionSwitch accessibility = (PermissionSwitch) list.getChildAt(0);
        PermissionSwitch notifications = (PermissionSwitch) list.getChildAt(1);
        assertEquals(activity.getString(R.string.permission_notification_access), notifications.title.getText().toString());

        notifications.performClick();
        // The settings page is started for a result and read back from the shadow. Nothing is
        // actually launched.
        Intent settings = screen.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.getAction());
        // Back without granting: the row stays a switch, turned off.
        screen.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(shownGranted(notifications));
        grantNotifications();
        // The same cancelled result now marks the row granted, so the screen decides from the real
        // grant and not from the result code.
        screen.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(shownGranted(notifications));
        // Only one of the two types is granted, so the screen stays open.
        assertFalse(activity.isFinishing());

        accessibility.performClick();
        settings = screen.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
        grantAccessibility();
        screen.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(shownGranted(accessibility));
        // The last grant finishes the screen with RESULT_OK. That is the result the home screen
        // handles in the enable test below.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
    }

    @Test
    public void overlayRowIsCheckedAgainOnReturnAndGrantedRowsFinishAtOnce() {
        PermissionActivity activity = launch(PermissionType.DRAW_OVERLAY);
        PermissionSwitch overlay = (PermissionSwitch) ((ViewGroup) activity.findViewById(R.id.permission_list)).getChildAt(0);
        // Turning the switch does what a tap on the row does.
        overlay.switchView.setChecked(true);
        // The request carries a package URI of the form "package:" plus this app's package, so the
        // overlay settings page opens on this app's entry.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.getAction());
        assertEquals("package:" + app.getPackageName(), started.intent.getDataString());
        // Makes Settings.canDrawOverlays report true for the re-check done on receiveResult.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A screen with a single type finishes as soon as that type is granted.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        // Overlay access is still granted from above and notification policy access is now
        // granted. Both types are therefore met at launch, and the screen finishes during setup
        // without the user tapping anything.
        assertTrue(launch(PermissionType.DO_NOT_DISTURB, PermissionType.DRAW_OVERLAY).isFinishing());
    }

    @Test
    public void adbScreenCopiesTheCommandForThisAppAndRefreshesItsStatus() {
        // The info text is passed under PermissionActivity's EXTRA_PERMISSION_SPECIFIC_INFO key,
        // which this screen also reads.
        Intent intent = new Intent(app, AdbPermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_PERMISSION_SPECIFIC_INFO, "Needed for heads-up");
        AdbPermissionActivity activity = Robolectric.buildActivity(AdbPermissionActivity.class, intent).setup().get();
        // The command names this app's package and the WRITE_SECURE_SETTINGS permission.
        String command = "adb shell pm grant com.evrelix.statusbar android.permission.WRITE_SECURE_SETTINGS";
        assertEquals(command, activity.binding.adbPermissionCommand.copyTextview.getText().toString());
        TextView info = activity.binding.permissionSpecificInfo;
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("Needed for heads-up", info.getText().toString());

        // A click on the command's root view puts exactly the displayed command into the
        // clipboard's first item.
        activity.binding.adbPermissionCommand.getRoot().performClick();
        assertEquals(command, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        PermissionStatusTextToggle status = activity.binding.permissionStatus;
        // Before the grant only the not-granted view is checked.
        assertEquals(View.VISIBLE, status.permissionNotGrantedView.getVisibility());
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        // refresh_status_btn makes the screen check the permission again. After that the granted
        // view shows and the not-granted view is gone.
        activity.findViewById(R.id.refresh_status_btn).performClick();
        assertEquals(View.VISIBLE, status.permissionGrantedView.getVisibility());
        assertEquals(View.GONE, status.permissionNotGrantedView.getVisibility());

        activity.finish();
        // Finishing reports RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void enableAsksForWhatIsMissingAndTurnsTheServiceOnItselfWithWriteSecureSettings() {
        // A service another test left running would make the button Disable.
        MyAccessibilityService.isRunning = false;
        // The flag is written with commit, so it is stored before MainActivity is built. The file
        // and key names must match the ones MainActivity reads.
        app.getSharedPreferences("com.evrelix.statusbar.private_prefs", 0).edit().putBoolean("has_shown_on_boarding", true).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View enable = home.findViewById(R.id.enable_button);
        // Accessibility is granted before the click, so notifications should be the only missing
        // type.
        grantAccessibility();
        enable.performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Enable starts PermissionActivity with request code 1 and lists only the missing types.
        assertEquals(1, started.requestCode);
        assertEquals(PermissionActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Collections.singletonList(PermissionType.NOTIFICATIONS),
                started.intent.getSerializableExtra(PermissionActivity.EXTRA_PERMISSIONS));
        // The shadow keeps the for-result list and the plain started list apart, so the same
        // intent is read again here. Taking it also empties the plain list for the null checks
        // below.
        assertEquals(started.intent, shadowOf(home).getNextStartedActivity());

        // All granted, no WRITE_SECURE_SETTINGS: the permission screen's OK opens no settings page.
        grantNotifications();
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        // With WRITE_SECURE_SETTINGS a service that is off is turned on by the setting, not asked for.
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(Collections.emptyList());
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS");
        // Another service is already in the setting, to show that this app adds its own entry
        // after a colon instead of replacing the value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other.app/.Service");
        enable.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // flattenToString gives the package/class form that the setting stores.
        String service = new ComponentName(app, MyAccessibilityService.class).flattenToString();
        assertEquals("other.app/.Service:" + service,
                Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES));
        // Turning the service on this way also sets start_on_boot in the private prefs.
        assertTrue(app.getSharedPreferences("com.evrelix.statusbar.private_prefs", 0).getBoolean("start_on_boot", false));
    }
}
