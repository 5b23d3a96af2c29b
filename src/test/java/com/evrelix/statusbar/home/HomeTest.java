/*
 * Drives the home screen under Robolectric. Each test launches MainActivity through the package's
 * launch intent and runs the main looper until idle. It then clicks views or menu items and checks
 * the started intents, dialogs, view state and saved preferences. All tests share one private
 * preferences file: setup marks onboarding as done and sets the install time to now, and teardown
 * clears StandInStore's purchases and disables any running service instance, so static state does
 * not carry into the next test. Calling home() a second time in a test is a later app start that
 * must read what the first one saved.
 */
package com.evrelix.statusbar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.android.billingclient.api.BillingClient.StandInStore;
import com.android.billingclient.api.Purchase;
import com.evrelix.dropdowntipslist.DropDownList;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.ui.extras.ExtrasActivity;
import com.evrelix.statusbar.ui.gestures.GesturesActivity;
import com.evrelix.statusbar.ui.home.MainActivity;
import com.evrelix.statusbar.ui.permissions.PermissionActivity;
import com.evrelix.statusbar.ui.premium.PremiumActivity;
import com.evrelix.statusbar.ui.preview.PreviewActivity;
import com.evrelix.statusbar.ui.sliders.SlidersReorderActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import it.gmariotti.changelibs.library.view.ChangeLogRecyclerView;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the tests seed and read back. Mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.evrelix.statusbar.private_prefs", 0);

    @Before
    public void onboarded() {
        // commit() writes synchronously, so the flag is stored before the activity reads it.
        // Without the flag, launching MainActivity finishes it and opens onboarding instead, as
        // OnboardingTest shows.
        prefs.edit().putBoolean("has_shown_on_boarding", true).commit();
        // An install time of now keeps the feature banner, which needs two hours, out of every
        // test that does not ask for it.
        installedHoursAgo(0);
    }

    @After
    public void emptyStoreAndStopTheService() {
        // Both the purchase list and the service instance are static. Left alone, premium or a
        // running service would leak into the next test.
        StandInStore.purchases.clear();
        if (MyAccessibilityService.instance != null) MyAccessibilityService.instance.disable();
    }

    /**
     * Changes firstInstallTime in the package manager's own PackageInfo, so the app's later reads
     * see the moved time. For example, hours 2 puts it 7,200,000 ms before now.
     */
    private void installedHoursAgo(long hours) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours);
    }

    private ActivityController<MainActivity> home() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible. The idle below then runs work the activity posted to the main looper, such as
        // showing a dialog.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the screen for 40 frames, each drawn, so that its animations (the drawer's slide) move on. */
    private static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Each 16 ms step moves the main-looper clock about one frame, and drawing the decor view
        // into a 1x1 bitmap runs a draw pass. Forty steps cover 640 ms.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    private static Button enableButton(Activity activity) {
        return activity.findViewById(R.id.enable_button);
    }

    private static void select(Activity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Goes through the menu's listener the way tapping the item would, with no flags. The idle
        // runs whatever the handler posts.
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    @Test
    public void enableButtonAsksForPermissionsAndFollowsTheService() {
        // Frames follow the clock, so that the running button's endless animations do not spin the looper.
        ShadowChoreographer.setPaused(true);
        MainActivity activity = home().get();
        assertEquals(app.getString(R.string.button_service_enable), enableButton(activity).getText().toString());

        // With permissions missing, Enable asks for them on the permission screen.
        enableButton(activity).performClick();
        // Takes the recorded start-for-result that the Enable click caused. Request code 1 is the
        // code the permission screen's result must come back with.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1, request.requestCode);

        // The service starting elsewhere turns the button to Disable; Disable stops it.
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        // onServiceConnected is protected in AccessibilityService, so it is called by reflection,
        // as the system would call it once the service is bound.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        // The button and the shimmer update only after frames pass, so frames are run before the
        // checks.
        frames(activity);
        ShimmerFrameLayout shimmer = activity.findViewById(R.id.shimmer_view_container);
        assertEquals(app.getString(R.string.button_service_disable), enableButton(activity).getText().toString());
        assertTrue(shimmer.isShimmerStarted());
        // start_on_boot is set to true first, so the check below proves that Disable turns it off
        // rather than leaving a default.
        prefs.edit().putBoolean("start_on_boot", true).commit();
        enableButton(activity).performClick();
        frames(activity);
        assertFalse(MyAccessibilityService.isRunning);
        assertFalse(prefs.getBoolean("start_on_boot", true));
        assertEquals(app.getString(R.string.button_service_enable), enableButton(activity).getText().toString());
        assertFalse(shimmer.isShimmerStarted());
    }

    @Test
    public void eachTileOpensItsScreen() {
        // Frames follow the clock: the previews of some screens animate without end.
        ShadowChoreographer.setPaused(true);
        MainActivity activity = home().get();
        ViewGroup grid = activity.findViewById(R.id.tile_button_grid);
        // The two arrays pair by index with the grid's tile order. The four PreviewActivity tiles
        // differ only by the extra_style they send; null means the intent carries no style.
        Class<?>[] screens = {GesturesActivity.class, PreviewActivity.class, SlidersReorderActivity.class, PreviewActivity.class,
                PreviewActivity.class, PreviewActivity.class, ExtrasActivity.class};
        PreviewActivity.Style[] styles = {null, PreviewActivity.Style.INDICATOR, null, PreviewActivity.Style.TICKER,
                PreviewActivity.Style.STATUS_BAR, PreviewActivity.Style.BATTERY_BAR, null};
        // Equal counts make sure every tile is clicked and none is left unchecked.
        assertEquals(screens.length, grid.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            grid.getChildAt(i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(styles[i], intent.getSerializableExtra("extra_style"));
            // Starting each target with the intent it received checks that the screen accepts that
            // intent and does not finish at once.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void darkThemeIsAppliedAtOnceAndKept() {
        ActivityController<MainActivity> controller = home();
        select(controller.get(), R.id.nav_app_theme);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Picks item 1 of the theme list. The check expects the dark text colour, so this index
        // must follow the list's order.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        // Checked on the activity the controller holds now, with no new launch. The second check
        // below uses a fresh launch to show the choice was saved.
        assertEquals(app.getColor(R.color.text_dark), colorText(controller.get()));
        // A later start keeps it.
        assertEquals(app.getColor(R.color.text_dark), colorText(home().get()));
    }

    private static int colorText(Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs true the attribute is followed through references to the final colour,
        // which ends up in value.data.
        activity.getTheme().resolveAttribute(R.attr.colorText, value, true);
        return value.data;
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        MainActivity activity = home().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open at once, so the item click below starts
        // from an open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        select(activity, R.id.nav_premium);
        // The drawer closes with an animation, so frames must run before its state is checked.
        frames(activity);
        ShadowActivity.IntentForResult premium = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PremiumActivity.class.getName(), premium.intent.getComponent().getClassName());
        // The premium screen is expected with request code 4321 and an extra_slide_from of 1.
        assertEquals(4321, premium.requestCode);
        assertEquals(1, premium.intent.getIntExtra("extra_slide_from", 0));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        select(activity, R.id.nav_licenses);
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        licences.dismiss();

        // Back closes an open drawer before it leaves.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // Up opens it.
        activity.onSupportNavigateUp();
        frames(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Closed without animation, so the next Back reaches the activity and finishes it.
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumHidesTheDrawersPremiumItem() throws Exception {
        NavigationView nav = home().get().findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_premium).isVisible());

        StandInStore.purchases.add(new Purchase("{\"productId\":\"premium\",\"orderId\":\"GPA.3372-1234-5678-90123\","
                + "\"purchaseToken\":\"token-premium\"}", ""));
        // A fresh launch after the purchase is added must find a purchase with productId premium
        // and hide the item. The first launch, with no purchases, shows it.
        nav = home().get().findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_premium).isVisible());
    }

    @Test
    public void aDismissedTipStaysHidden() {
        MainActivity activity = home().get();
        DropDownList tips = activity.findViewById(R.id.drop_down_list);
        // Three tips show on a fresh install. The first child of the list is tapped to open it,
        // and the third view of the first tip row is then clicked as that tip's action.
        assertEquals(3, tips.visibleItems().size());
        tips.getChildAt(0).performClick();
        ViewGroup firstTip = (ViewGroup) ((ViewGroup) tips.getChildAt(1)).getChildAt(0);
        firstTip.getChildAt(2).performClick();
        // The tip's action is expected to open the system screen for ignoring battery
        // optimisation.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        tips = home().get().findViewById(R.id.drop_down_list);
        // A new launch shows one tip fewer, and none carries the battery-optimisation title, so
        // acting on a tip must be stored.
        assertEquals(2, tips.visibleItems().size());
        assertFalse(tips.visibleItems().stream().anyMatch(tip -> tip.getTitle().equals(app.getString(R.string.tip_battery_optimization))));
    }

    /**
     * Depth-first search that returns the first view of the type in pre-order, checking the view
     * itself first. It returns null when nothing matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void changelogShowsOnceAfterAnUpdate() throws InterruptedException {
        // A stored previous version code of 27 makes this launch count as the first after an
        // update, and the test expects that to show the changelog.
        prefs.edit().putInt("app_prev_version_code", 27).commit();
        home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ChangeLogRecyclerView changes = (ChangeLogRecyclerView) find(dialog.getWindow().getDecorView(), ChangeLogRecyclerView.class);
        // The list is read from res/raw/changelog.xml off the main thread.
        for (int i = 0; i < 300 && changes.getAdapter().getItemCount() == 0; i++) {
            // This is a real sleep, not looper time, so the background reader can finish; idle()
            // then runs the result it posts. Three hundred tries of 10 ms give about 3 s before
            // the check fails.
            Thread.sleep(10);
            idle();
        }
        // More than one entry is required, so a list holding a single item still fails the check.
        assertTrue(changes.getAdapter().getItemCount() > 1);
        dialog.dismiss();

        home();
        // The latest dialog is still the dismissed one, so the second launch opened no changelog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void featureBannerShowsOnceTwoHoursAfterInstall() {
        installedHoursAgo(1);
        ViewGroup bannerArea = home().get().findViewById(R.id.banner_area);
        // One hour after install the banner area is empty.
        assertEquals(0, bannerArea.getChildCount());

        installedHoursAgo(2);
        bannerArea = home().get().findViewById(R.id.banner_area);
        // At two hours exactly one banner appears. Clicking its close view removes it at once, and
        // the relaunch below shows that the dismissal was saved.
        assertEquals(1, bannerArea.getChildCount());
        bannerArea.getChildAt(0).findViewById(R.id.close).performClick();
        assertEquals(0, bannerArea.getChildCount());
        bannerArea = home().get().findViewById(R.id.banner_area);
        assertEquals(0, bannerArea.getChildCount());

        // Never with the other app installed.
        prefs.edit().clear().putBoolean("has_shown_on_boarding", true).commit();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.volumepanel";
        // Adds a package with this name to the package manager, so the app finds it as installed.
        shadowOf(app.getPackageManager()).installPackage(other);
        bannerArea = home().get().findViewById(R.id.banner_area);
        assertEquals(0, bannerArea.getChildCount());
        // The banner never shows here, yet its shown flag is still set.
        assertTrue(prefs.getBoolean("has_shown_volume_styles_banner", false));
    }
}
