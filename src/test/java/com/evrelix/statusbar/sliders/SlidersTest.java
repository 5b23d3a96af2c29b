/*
 * Tests SlidersReorderActivity, whose list shows slider types among MAIN, ENABLED and DISABLED
 * header rows, together with the static SliderManager.instance that the activity writes through.
 * rows flattens the adapter with headers in brackets, and drag replays one ItemTouchHelper move
 * and drop through SliderTouchCallback. Order, main slider and the stored enabled and disabled
 * lists can then be compared as plain strings. A SliderManager is constructed before the activity
 * whenever the test later reads SliderManager.instance, and @After nulls that instance and empties
 * the purchase list because both are static and would carry into the next test.
 */
package com.evrelix.statusbar.sliders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.slider.SliderManager;
import com.evrelix.statusbar.slider.SliderType;
import com.evrelix.statusbar.ui.sliders.SlidersReorderActivity;
import com.evrelix.statusbar.ui.sliders.list.SliderListItem;
import com.evrelix.statusbar.ui.sliders.list.SliderTouchCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlidersTest {

    @After
    public void stop() {
        SliderManager.instance = null;
        BillingClient.StandInStore.purchases.clear();
    }

    static List<String> rows(SlidersReorderActivity activity) {
        List<String> rows = new ArrayList<>();
        // Items of type 1 are headers and get brackets, so "[MAIN]" cannot be mistaken for a
        // slider; item.value is printed with toString either way.
        for (SliderListItem item : activity.adapter.listDatas) rows.add(item.type == 1 ? "[" + item.value + "]" : item.value.toString());
        return rows;
    }

    /** Drags the row at from to the place of the row at to, as ItemTouchHelper does, and drops it. */
    static void drag(SlidersReorderActivity activity, int from, int to) {
        RecyclerView list = activity.binding.recyclerview;
        // The list is measured and laid out by hand at 1080 by 10000, so every row down to the
        // DISABLED header at position 8 has a bound holder; otherwise
        // findViewHolderForAdapterPosition could return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        SliderTouchCallback callback = new SliderTouchCallback(activity.adapter);
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(from);
        // onMove moves the dragged row to the target's place, and clearView ends the drag as
        // ItemTouchHelper does after a drop.
        callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(to));
        callback.clearView(list, dragged);
    }

    @Test
    public void movingMediaAboveBrightnessMakesItTheMainSliderUntilReset() {
        new SliderManager(RuntimeEnvironment.getApplication());
        SlidersReorderActivity activity = Robolectric.buildActivity(SlidersReorderActivity.class).setup().get();
        assertEquals("[[MAIN], BRIGHTNESS, [ENABLED], VOLUME_MEDIA, VOLUME_NOTIFICATION, VOLUME_RING, VOLUME_ALARM, VOLUME_INCALL, [DISABLED]]",
                rows(activity).toString());

        // Moving row 3 (VOLUME_MEDIA) to row 1 puts it under MAIN and pushes BRIGHTNESS to the
        // head of ENABLED, so the manager's main slider becomes VOLUME_MEDIA.
        drag(activity, 3, 1);
        assertEquals("[[MAIN], VOLUME_MEDIA, [ENABLED], BRIGHTNESS, VOLUME_NOTIFICATION, VOLUME_RING, VOLUME_ALARM, VOLUME_INCALL, [DISABLED]]",
                rows(activity).toString());
        assertEquals(SliderType.VOLUME_MEDIA, SliderManager.instance.getMainSlider());
        // The alarm volume goes below the DISABLED header
        drag(activity, 6, 8);
        // The stored order uses preference keys, not enum names: the main slider comes first in
        // enabled_sliders, and VOLUME_INCALL is stored as call_volume.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("media_volume,brightness,notification_volume,ring_volume,call_volume", prefs.getString("enabled_sliders", null));
        assertEquals("alarm_volume", prefs.getString("disabled_sliders", null));

        activity.finish();
        // A new activity built from the stored lists shows VOLUME_ALARM after the DISABLED header,
        // so the order survives a restart.
        SlidersReorderActivity reopened = Robolectric.buildActivity(SlidersReorderActivity.class).setup().get();
        assertEquals("[[MAIN], VOLUME_MEDIA, [ENABLED], BRIGHTNESS, VOLUME_NOTIFICATION, VOLUME_RING, VOLUME_INCALL, [DISABLED], VOLUME_ALARM]",
                rows(reopened).toString());

        // Reset asks for confirmation; the positive button is clicked and the looper drained
        // before checking the default order, BRIGHTNESS as main and an empty disabled_sliders
        // string.
        reopened.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[[MAIN], BRIGHTNESS, [ENABLED], VOLUME_MEDIA, VOLUME_NOTIFICATION, VOLUME_RING, VOLUME_ALARM, VOLUME_INCALL, [DISABLED]]",
                rows(reopened).toString());
        assertEquals(SliderType.BRIGHTNESS, SliderManager.instance.getMainSlider());
        assertEquals("", prefs.getString("disabled_sliders", null));
    }

    @Test
    public void autoChangeSwitchUnlocksWithPremiumAndIsStored() throws Exception {
        // Before any purchase is recorded, the auto-change switch is built disabled.
        SlidersReorderActivity locked = Robolectric.buildActivity(SlidersReorderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SwitchPreferenceCompat) locked.fragment.findPreference("key_auto_change_main_slider")).isEnabled());

        // After the premium purchase, a fresh SliderManager and activity are built so the switch
        // is created with the purchase known; the locked activity is not reused.
        BillingClient.StandInStore.purchases.add(new Purchase("{\"productId\":\"premium\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"t\"}", ""));
        new SliderManager(RuntimeEnvironment.getApplication());
        SlidersReorderActivity activity = Robolectric.buildActivity(SlidersReorderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchPreferenceCompat autoChange = activity.fragment.findPreference("key_auto_change_main_slider");
        assertTrue(autoChange.isEnabled());
        // One click on the enabled switch stores true under key_auto_change_main_slider and sets
        // SliderManager.instance.autoChangeMainSlider.
        autoChange.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_auto_change_main_slider", false));
        assertTrue(SliderManager.instance.autoChangeMainSlider);
    }
}
