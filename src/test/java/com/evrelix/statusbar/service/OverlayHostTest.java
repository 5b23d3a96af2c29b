/*
 * Checks that StatusBarController wraps each added view in its own overlay window, with a layout
 * that depends on the ComponentType. Disabling the service must then remove the windows, clear the
 * static controller and broadcast the change. The controller instance appears once the service
 * connects, so the test reads it right after onServiceConnected.
 */
package com.evrelix.statusbar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ComponentType;
import unnamed.StatusBarController;

@RunWith(RobolectricTestRunner.class)
public class OverlayHostTest {

    @Test
    public void hostAddsOverlayWindowsAndTheServiceTearsThemDown() {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        service.onServiceConnected();
        StatusBarController host = StatusBarController.instance;
        assertTrue(MyAccessibilityService.isRunning);

        View bar = new View(service);
        View batteryBar = new View(service);
        host.addOverlayView(bar, ComponentType.STATUS_BAR);
        host.addOverlayView(batteryBar, ComponentType.BATTERY_BAR);
        // The looper is idled so any posted window work has run before the parents are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The view's parent is the window root that carries the overlay's layout params.
        ViewGroup barWindow = (ViewGroup) bar.getParent();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) barWindow.getLayoutParams();
        assertTrue(bar.isAttachedToWindow());
        // The STATUS_BAR window is an accessibility overlay, takes the controller's height and
        // accepts touches because FLAG_NOT_TOUCHABLE is clear.
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, params.type);
        assertEquals(host.height, params.height);
        assertEquals(0, params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        WindowManager.LayoutParams batteryParams = (WindowManager.LayoutParams) ((View) batteryBar.getParent()).getLayoutParams();
        // The BATTERY_BAR window fills the height and lets touches pass through.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, batteryParams.height);
        assertTrue((batteryParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        host.height = 99;
        host.refresh();
        // refresh applies the new height to the window that already exists.
        assertEquals(99, ((WindowManager.LayoutParams) barWindow.getLayoutParams()).height);

        host.removeOverlayView(batteryBar, ComponentType.BATTERY_BAR);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(batteryBar.isAttachedToWindow());

        service.disable();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bar.isAttachedToWindow());
        assertFalse(MyAccessibilityService.isRunning);
        assertNull(StatusBarController.instance);
        // The last broadcast must be ssb_service_changed with extra_boolean false. The default of
        // true makes the check fail if the extra is missing.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("ssb_service_changed", last.getAction());
        assertFalse(last.getBooleanExtra("extra_boolean", true));
    }
}
