/*
 * Opens the settings host with each Style extra and checks that it places the matching live
 * preview in its preview area. It also provides the open and preview helpers that the other screen
 * tests call. The choreographer is paused around each test so that animation frames run only when
 * the looper clock is advanced. A second test saves and restores the host to check that the title
 * comes back.
 */
package com.evrelix.statusbar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.indicator.IndicatorView;
import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView;
import com.evrelix.statusbar.service.ui.ticker.TickerView;
import com.evrelix.statusbar.statusbar.custom.StatusBar;
import com.evrelix.statusbar.ui.preview.PreviewActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The settings host: each Style extra opens its feature screen with its live preview on top. */
@RunWith(RobolectricTestRunner.class)
public class PreviewHostTest {

    /**
     * With the choreographer paused, frame callbacks run only as the looper clock moves, so
     * idleFor advances a looping preview by a bounded amount instead of running frames without
     * end.
     */
    @Before
    public void animateWithTheClock() {
        // The ticker preview loops for as long as it shows.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The pause is static, so it is lifted after each test to leave other tests with normal frame
     * timing.
     */
    @After
    public void animateAsBefore() {
        ShadowChoreographer.setPaused(false);
    }

    /**
     * The style goes in as a serializable "extra_style" extra; setup() takes the activity through
     * create, start and resume, and 500 ms of main-looper time then lets posted work such as the
     * first layout run.
     */
    public static PreviewActivity open(PreviewActivity.Style style) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("extra_style", style);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    /**
     * Checks that the preview area is visible and holds exactly one child that has been laid out
     * with a non-zero size, and returns that child.
     */
    static View preview(PreviewActivity activity) {
        FrameLayout area = activity.findViewById(R.id.preview_area);
        assertEquals(View.VISIBLE, area.getVisibility());
        assertEquals(1, area.getChildCount());
        View view = area.getChildAt(0);
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    @Test
    public void eachStyleOpensItsScreenWithItsPreview() {
        PreviewActivity battery = open(PreviewActivity.Style.BATTERY_BAR);
        assertEquals("Battery bar", battery.getTitle().toString());
        assertTrue(preview(battery) instanceof BatteryBarView);

        // The indicator preview is a container, so the IndicatorView is found by id inside it.
        View indicators = preview(open(PreviewActivity.Style.INDICATOR));
        assertTrue(indicators.findViewById(R.id.indicator_main) instanceof IndicatorView);

        assertTrue(preview(open(PreviewActivity.Style.TICKER)) instanceof TickerView);
        assertTrue(preview(open(PreviewActivity.Style.STATUS_BAR)) instanceof StatusBar);
    }

    @Test
    public void aRecreatedScreenKeepsItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("extra_style", PreviewActivity.Style.BATTERY_BAR);
        Bundle state = new Bundle();
        // The first activity's state is saved into the bundle, and a second activity built from
        // the same intent is set up from that bundle, as after a recreation.
        Robolectric.buildActivity(PreviewActivity.class, intent).setup().saveInstanceState(state);
        PreviewActivity recreated = Robolectric.buildActivity(PreviewActivity.class, intent).setup(state).get();
        assertEquals("Battery bar", recreated.getTitle().toString());
    }
}
