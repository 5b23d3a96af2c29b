/*
 * Tests how the action picker handles a locked action. Without a premium purchase, choosing Open
 * app starts the premium screen for a result and keeps the picker open. With one, it forwards to
 * the app picker and, once that screen returns, finishes with the chosen item. Purchases are read
 * from BillingClient.StandInStore.purchases, a static list that is emptied after each test.
 */
package com.evrelix.statusbar.gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evrelix.statusbar.ui.gestures.lists.ActionPickerActivity;
import com.evrelix.statusbar.ui.gestures.lists.AppPickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.Action;
import unnamed.ActionItem;

@RunWith(RobolectricTestRunner.class)
public class ActionPickerTest {

    static Intent pickerIntent() {
        // Only two items are offered: Back and Open app, the locked one.
        ArrayList<ActionItem> items = new ArrayList<>(Arrays.asList(
                new ActionItem(Action.BACK, com.evrelix.statusbar.R.string.action_back, 0, 0, 24),
                new ActionItem(Action.OPEN_APP, com.evrelix.statusbar.R.string.action_open_app, 0, 0, 8)));
        // The picker reads its items from extra_list_data and the target preference from
        // extra_pref_key.
        return new Intent(RuntimeEnvironment.getApplication(), ActionPickerActivity.class)
                .putExtra("extra_list_data", items).putExtra("extra_pref_key", "key_double_tap_action");
    }

    @After
    public void emptyStore() {
        // The purchase list is static, so a purchase added in one test would otherwise unlock
        // premium in the next.
        BillingClient.StandInStore.purchases.clear();
    }

    @Test
    public void lockedActionOpensPremiumWithoutIt() {
        ActionPickerActivity picker = Robolectric.buildActivity(ActionPickerActivity.class, pickerIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GesturesTest.pick(picker, Action.OPEN_APP);

        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("com.evrelix.statusbar.ui.premium.PremiumActivity", started.intent.getComponent().getClassName());
        // The premium screen is started with request code 4321, and the picker stays open while it
        // waits for that result.
        assertEquals(4321, started.requestCode);
        assertFalse(picker.isFinishing());
    }

    @Test
    public void withPremiumOpenAppGoesOnToTheAppPickerAndReturnsTheItem() throws Exception {
        // A purchase whose productId is premium is what unlocks Open app here.
        BillingClient.StandInStore.purchases.add(new Purchase("{\"productId\":\"premium\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"t\"}", ""));
        ActionPickerActivity picker = Robolectric.buildActivity(ActionPickerActivity.class, pickerIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // pick returns null because the picker sets no result of its own yet; it first waits for
        // the app picker.
        assertNull(GesturesTest.pick(picker, Action.OPEN_APP));

        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(AppPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        // Type 1 is the app list, and the preference key is passed through unchanged so the app
        // picker writes to the same gesture.
        assertEquals(1, started.intent.getIntExtra("extra_type", 0));
        assertEquals("key_double_tap_action", started.intent.getStringExtra("extra_pref_key"));

        // An OK result with no data is enough for the picker to return the Open app item under
        // extra_list_data_item.
        shadowOf(picker).receiveResult(started.intent, android.app.Activity.RESULT_OK, null);
        ActionItem item = (ActionItem) shadowOf(picker).getResultIntent().getSerializableExtra("extra_list_data_item");
        assertEquals(Action.OPEN_APP, item.action);
    }
}
