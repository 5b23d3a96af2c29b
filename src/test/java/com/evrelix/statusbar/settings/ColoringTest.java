/*
 * Checks the per-app status bar colouring from the list screen through the database to the running
 * bar. Two launcher apps are registered with the shadow package manager and the accessibility
 * service is connected before the colouring activity opens. The list fills asynchronously, so the
 * test waits for it, filters it with a search, turns the chat app's row on and answers its colour
 * dialog directly. The stored row is then read back from the database, and window-state events for
 * each package check that the bar's accent follows the app in front.
 */
package com.evrelix.statusbar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import androidx.recyclerview.widget.RecyclerView;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.ui.statusbar.coloring.StatusBarColoringActivity;
import com.evrelix.statusbar.service.MyAccessibilityService;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import unnamed.BatteryListeners;
import unnamed.ColorItemData;
import unnamed.ColorListItem;
import unnamed.Databases;
import unnamed.ProviderListeners;
import unnamed.SettingsStore;
import unnamed.SimNetworkTypeUpdater;
import unnamed.StatusBarColorSetting;
import unnamed.StatusBarController;

/** Per-app colours: chosen on the colouring screen, stored, and used by the bar while that app is in front. */
@RunWith(RobolectricTestRunner.class)
public class ColoringTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * These static sources are cleared before each test, so the service connected here starts them
     * again rather than reusing ones from an earlier test.
     */
    @Before
    public void forgetSharedSources() {
        BatteryListeners.instance = null;
        ProviderListeners.firstInstance = null;
        SimNetworkTypeUpdater.instance = null;
        SettingsStore.instance = null;
    }

    /**
     * Builds a ResolveInfo for a fake launcher activity and registers it for the MAIN/LAUNCHER
     * intent, so a launcher-app query returns it; the label comes from nonLocalizedLabel, so no
     * resources are needed.
     */
    private void installLauncherApp(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /**
     * Polls at most 200 times, sleeping 10 ms and idling the main looper each time, so up to about
     * two seconds of real time; it stops as soon as the adapter has items and does not fail on its
     * own if the list stays empty, leaving that to the asserts that follow.
     */
    private static void waitForTheList(StatusBarColoringActivity activity) throws InterruptedException {
        for (int i = 0; i < 200 && activity.adapter.items.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void chosenColourIsStoredAndTheBarUsesItWhileThatAppIsInFront() throws InterruptedException {
        installLauncherApp("com.chat", "Chat");
        installLauncherApp("com.maps", "Maps");
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        StatusBarColoringActivity activity = Robolectric.buildActivity(StatusBarColoringActivity.class).setup().get();
        waitForTheList(activity);

        // The global colours first, then the apps; the search keeps the matching app.
        List items = activity.adapter.items;
        assertEquals(1, ((ColorListItem) items.get(0)).viewType);
        // At least three rows: the global entry and the two installed apps.
        assertTrue(items.size() >= 3);
        // The filter changes the adapter's list in place, so the items reference taken above now
        // holds only the match and its size drops to 1.
        activity.onQueryTextChange("cha");
        assertEquals(1, items.size());
        ColorListItem chat = (ColorListItem) items.get(0);
        assertEquals("Chat", ((ColorItemData) chat.data).title);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The RecyclerView must lay out its rows before findViewHolderForAdapterPosition can
        // return a holder for position 0.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.enabled_switch).performClick();
        row.findViewById(R.id.primary_color_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The colour dialog answers.
        activity.adapter.onColorSelected(1, 0xFF00FF00);

        // Only the chat app was turned on and coloured, so the first stored row is taken to be its
        // setting.
        StatusBarColorSetting stored = Databases.get(app).statusBarColorDao().getAll().get(0);
        assertEquals("com.chat", stored.packageName);
        assertTrue(stored.enabled);
        assertEquals(0xFF00FF00, stored.foregroundColor);
        assertEquals(app.getString(R.string.key_status_bar_colors_custom), stored.modeKey);

        // A window-state-changed event naming a package stands for that app coming to the front;
        // the same event object is reused for the second app.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.chat");
        service.onAccessibilityEvent(event);
        assertEquals(0xFF00FF00, StatusBarController.instance.accentColor());
        event.setPackageName("com.maps");
        service.onAccessibilityEvent(event);
        // The maps app has no stored colour, so the bar must fall back to the default accent
        // colour resource.
        assertEquals(app.getColor(R.color.default_status_bar_accent_color), StatusBarController.instance.accentColor());
    }
}
