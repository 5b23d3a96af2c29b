/*
 * Tests the premium and donation screens and BillingHelper against StandInStore. StandInStore's
 * static lists hold the products and purchases the billing client reports, and they record the SKU
 * of every purchase flow that is launched. Each test fills the lists before it opens a screen,
 * then idles the main looper so the billing callbacks run and the screen reacts. The lists are
 * static and outlive any activity. For that reason emptyStore runs after every test, and it is
 * also called directly in the middle of a test when one purchase must replace another.
 */
package com.evrelix.statusbar.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.android.billingclient.api.BillingClient.StandInStore;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.helper.BillingHelper;
import com.evrelix.statusbar.ui.donate.DonateActivity;
import com.evrelix.statusbar.ui.premium.PremiumActivity;
import com.evrelix.statusbar.ui.premium.widget.PremiumFeatureItem;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void emptyStore() {
        StandInStore.products.clear();
        StandInStore.purchases.clear();
        StandInStore.launched.clear();
    }

    /**
     * SkuDetails is built from JSON with only productId and price. Both strings go into the JSON
     * without escaping, so they must not contain quotes.
     */
    private static void product(String sku, String price) throws Exception {
        StandInStore.products.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"price\":\"" + price + "\"}"));
    }

    /**
     * The purchase token comes from the sku, for example token-premium, and the signature is
     * empty. The tests vary only the orderId to make the licence check pass or fail.
     */
    private static void purchase(String sku, String orderId) throws Exception {
        StandInStore.purchases.add(new Purchase("{\"productId\":\"" + sku + "\",\"orderId\":\"" + orderId
                + "\",\"purchaseToken\":\"token-" + sku + "\"}", ""));
    }

    /**
     * Searches depth-first for any TextView under view whose text equals the given string exactly.
     * This finds messages and list text without knowing their ids.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static PremiumActivity openPremium() {
        // As the drawer opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PremiumActivity.class).putExtra("extra_slide_from", 1);
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        // Idling runs the queued billing callbacks, so products and purchases have been loaded
        // before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void premiumScreenListsFeaturesAndBuyWithTheUnpaidStoreEndsCancelled() {
        PremiumActivity activity = openPremium();
        int features = 0;
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.buy_btn).getParent();
        // Counts the feature rows among the buy button's siblings.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i) instanceof PremiumFeatureItem) features++;
        assertEquals(5, features);
        assertTrue(shows(list, "All styles"));

        // Buy opens the store's flow, which the unpaid stand-in ends as cancelled.
        activity.findViewById(R.id.buy_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // launched records the SKU of every flow that was started, in order. The first one is
        // premium.
        assertEquals("premium", StandInStore.launched.get(0));
        assertFalse(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // A cancelled flow leaves no dialog, keeps the screen open and caches no premium flag.
        assertFalse(BillingHelper.isPremiumCached(activity));

        // Without the product, Buy says so and starts nothing.
        activity.skuDetails = null;
        activity.findViewById(R.id.buy_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(activity.binding.rootCoord, activity.getString(R.string.no_internet_try_again)));
        assertEquals(1, StandInStore.launched.size());
    }

    @Test
    public void premiumPurchaseGoesThroughTheLicenceCheck() throws Exception {
        // This order id fails the check. The screen stays open and shows a dialog.
        purchase("premium", "12999763169054705758.1371079406387615");
        PremiumActivity activity = openPremium();
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The store is emptied so that only the next purchase is reported.
        emptyStore();
        purchase("premium", "GPA.3372-1234-5678-90123");
        activity = openPremium();
        // An order id that passes the check finishes the screen with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Recorded where the premium detection reads it.
        assertTrue(activity.getSharedPreferences("com.evrelix.statusbar.private_prefs", 0)
                .getBoolean("com_tb_billing_purchase_was_ever_valid_premium", false));
    }

    @Test
    public void donateScreenShowsTiersAndStartsTheTappedOne() throws Exception {
        // Only the medium tier has store details, and only a small donation is already owned.
        product("donate_medium", "3,00 €");
        purchase("donate_small", "GPA.1");
        DonateActivity activity = Robolectric.buildActivity(DonateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The price is shown exactly as the store formats it.
        assertEquals("3,00 €", activity.binding.donateMedium.binding.price.getText().toString());
        // A tier with no store details still shows its title.
        assertEquals(activity.getString(R.string.donate_large), activity.binding.donateLarge.binding.title.getText().toString());
        // A donation the store reports is consumed, so it can be given again.
        assertTrue(StandInStore.purchases.isEmpty());

        // Medium launches its flow. The large tier has its details cleared, so it cannot launch
        // and shows the no-internet message instead. launched therefore holds only donate_medium.
        activity.binding.donateMedium.performClick();
        activity.donateLarge = null;
        activity.binding.donateLarge.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StandInStore.launched.size());
        assertEquals("donate_medium", StandInStore.launched.get(0));
        assertTrue(shows(activity.binding.rootCoord, activity.getString(R.string.no_internet_try_again)));
    }

    /**
     * Counts how often BillingHelper reports premium for a bare activity. The helper is built
     * between create and start, and the count is read only after the looper has run the pending
     * work.
     */
    private static int premiumDetections() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        AtomicInteger detected = new AtomicInteger();
        // As a screen does in its onCreate.
        new BillingHelper(controller.get(), detected::incrementAndGet);
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return detected.get();
    }

    @Test
    public void premiumIsDetectedOnlyFromAValidPurchase() throws Exception {
        // With no purchase there is no detection and no cached flag.
        assertEquals(0, premiumDetections());
        assertFalse(BillingHelper.isPremiumCached(RuntimeEnvironment.getApplication()));

        purchase("premium", "1299-invalid");
        // A purchase whose order id fails the check is not counted.
        assertEquals(0, premiumDetections());
        assertFalse(BillingHelper.isPremiumCached(RuntimeEnvironment.getApplication()));

        emptyStore();
        purchase("premium", "GPA.3372-1234");
        // Checked as greater than zero, since a valid purchase may be reported more than once.
        assertTrue(premiumDetections() > 0);
        assertTrue(BillingHelper.isPremiumCached(RuntimeEnvironment.getApplication()));
    }
}
