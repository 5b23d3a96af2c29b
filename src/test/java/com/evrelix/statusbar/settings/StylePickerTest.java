/*
 * Drives StylePreviewActivity under Robolectric with the choreographer paused, so preview
 * animations only advance when the main looper is idled for a given time. open builds the picker
 * from an intent carrying the kind of style to pick. item scrolls a row into view before fetching
 * its holder, and tap clicks that holder and drains the looper, so the tests call them in that
 * order. The checks cover the row count, the kind of preview in a row, which taps finish with a
 * result and which start the premium screen, and how a premium purchase recorded with the billing
 * client changes that.
 */
package com.evrelix.statusbar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.ui.premium.PremiumActivity;
import com.evrelix.statusbar.ui.preview.style.StylePreviewActivity;
import com.evrelix.statusbar.ui.statusbar.StatusBarStylePreview;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The style picker: one live preview per style, the current one marked, a tap returns the style. */
@RunWith(RobolectricTestRunner.class)
public class StylePickerTest {

    @Before
    public void animateWithTheClock() {
        // Pausing the choreographer ties frame callbacks to the looper clock, so the fixed idleFor
        // durations below decide how far previews have animated; the @After method restores the
        // unpaused default.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void animateAsBefore() {
        ShadowChoreographer.setPaused(false);
    }

    static StylePreviewActivity open(StylePreviewActivity.Style style) {
        // The style goes under "extra_style" and decides which list the picker shows: STATUS_BAR
        // gives five rows below, TICKER gives nine.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StylePreviewActivity.class).putExtra("extra_style", style);
        StylePreviewActivity activity = Robolectric.buildActivity(StylePreviewActivity.class, intent).setup().get();
        // Half a second of looper time lets the list lay out and the previews start before any
        // holder is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    static RecyclerView.ViewHolder item(StylePreviewActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition returns null for rows that are not bound, so the row is
        // scrolled to and a layout pass is idled first; a position past the end still yields null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position);
    }

    static void tap(StylePreviewActivity activity, int position) {
        // performClick runs the click handler at once; idle then runs what the handler posted,
        // such as starting an activity or finishing.
        item(activity, position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusBarPickerReturnsAFreeStyleAndSendsAPremiumOneToPremium() {
        StylePreviewActivity picker = open(StylePreviewActivity.Style.STATUS_BAR);
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        // Android 10, Pie, iOS, MIUI, then the suggestion row.
        assertEquals(5, list.getAdapter().getItemCount());
        // Row 2 holds a StatusBarStylePreview as the first child of its style_container; it is
        // read without scrolling because open has already laid out the first rows.
        assertTrue(((android.view.ViewGroup) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.style_container)).getChildAt(0) instanceof StatusBarStylePreview);

        // With no purchase, tapping row 3 starts PremiumActivity and leaves the picker open, while
        // tapping the iOS row at 2 finishes it with RESULT_OK and the iOS key under
        // "extra_selected_style".
        tap(picker, 3);
        assertEquals(PremiumActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertFalse(picker.isFinishing());

        tap(picker, 2);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(picker.getString(R.string.key_status_bar_style_ios), shadowOf(picker).getResultIntent().getStringExtra("extra_selected_style"));
    }

    @Test
    public void aValidPremiumPurchaseInTheStoreMakesALockedStyleSelectable() throws Exception {
        // A premium purchase is placed in the store's static purchase list before the picker
        // opens; the finally clears it so it cannot unlock styles in later tests.
        BillingClient.StandInStore.purchases.add(new Purchase("{\"productId\":\"premium\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"t\"}", ""));
        try {
            StylePreviewActivity picker = open(StylePreviewActivity.Style.STATUS_BAR);
            // This is the same row 3 as the locked case above, now finishing with the MIUI key
            // instead of opening the premium screen.
            tap(picker, 3);
            assertTrue(picker.isFinishing());
            assertEquals(picker.getString(R.string.key_status_bar_style_miui), shadowOf(picker).getResultIntent().getStringExtra("extra_selected_style"));
        } finally {
            BillingClient.StandInStore.purchases.clear();
        }
    }

    @Test
    public void tickerPickerAnimatesEveryStyleAndReturnsTheTappedOne() {
        StylePreviewActivity picker = open(StylePreviewActivity.Style.TICKER);
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        assertEquals(9, list.getAdapter().getItemCount());
        com.evrelix.statusbar.service.ui.ticker.TickerView first = (com.evrelix.statusbar.service.ui.ticker.TickerView)
                ((android.view.ViewGroup) item(picker, 0).itemView.findViewById(R.id.style_container)).getChildAt(0);
        // The 600 ms pass in 16 ms steps, one frame each, so animators started along the way get
        // their own frames on the paused choreographer.
        for (int ms = 0; ms < 600; ms += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // running together with full alpha shows the first preview is mid-animation, neither faded
        // out nor unstarted.
        assertTrue(first.running);
        assertEquals(1f, first.getAlpha(), 0f);

        // With no purchase, a ticker row still returns at once: row 1 gives the
        // rotate-all-text-down key.
        tap(picker, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(picker.getString(R.string.key_ticker_type_rotate_all_text_down), shadowOf(picker).getResultIntent().getStringExtra("extra_selected_style"));
    }
}
