/*
 * Drives a BatteryBarView inflated into a plain activity, the way a preview would, checking that
 * side padding narrows the shimmer and fill, that the low and high colour bands include their
 * bounds, and that a pulse with a finite count stops and restores the fill width. Each setter
 * takes effect only once the main looper is idled, so every group of asserts follows an idle call.
 */
package com.evrelix.statusbar.batterybar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bar as the settings preview drives it: inflated, padded at the sides, pulsed a few times. */
@RunWith(RobolectricTestRunner.class)
public class BatteryBarViewTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void previewBarFitsItsPaddingBandsItsColourAndStopsAFinitePulse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        BatteryBarView bar = (BatteryBarView) LayoutInflater.from(activity).inflate(R.layout.battery_bar, null);
        // The height is set before the view is added, so the first layout already uses 20 px.
        bar.setBarHeight(20);
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.setBarProgress(50);
        bar.setSidePadding(10);
        idle(100);
        // The padding of 10 px applies on each side: a 1080 px parent leaves 1060 px inside, and
        // 50 % progress makes the fill 530 px.
        int inner = parent.getWidth() - 20;
        assertEquals(20, bar.getHeight());
        assertEquals(inner, bar.getShimmer().getWidth());
        assertEquals(inner / 2, bar.getProgressBar().getWidth());

        // Low and high bands include their bounds; between them the normal colour shows.
        bar.setColorLow(Color.RED);
        // Three distinct colours, so every level maps to a colour that can be told apart from the
        // others.
        bar.setColorNormal(Color.BLUE);
        bar.setColorHigh(Color.GREEN);
        bar.setValueLow(20);
        bar.setValueHigh(80);
        bar.setUseLowHighColors(true);
        // Levels 20 and 80 sit exactly on the band bounds and 21 just inside the normal range;
        // each step idles 300 ms so the colour change has finished.
        int[] levels = {20, 21, 80};
        int[] colours = {Color.RED, Color.BLUE, Color.GREEN};
        for (int i = 0; i < levels.length; i++) {
            bar.setBarProgress(levels[i]);
            idle(300);
            assertEquals(colours[i], bar.getCurrentColor());
        }

        // The preview's pulse runs four legs, then the shimmer goes and the width is the level's.
        bar.setBarProgress(50);
        bar.toggleShimmer(3, true);
        assertTrue(bar.getShimmer().isShimmerVisible());
        assertTrue(bar.getShimmer().isShimmerStarted());
        // 4100 ms is long enough for the whole pulse to finish, after which the shimmer is hidden
        // and the fill's layout width is back at half the inner width.
        idle(4100);
        assertFalse(bar.getShimmer().isShimmerVisible());
        assertEquals(inner / 2, bar.getProgressBar().getLayoutParams().width);
        // A second call starts the shimmer again, so a finished pulse leaves the view ready for
        // reuse.
        bar.toggleShimmer(3, true);
        assertTrue(bar.getShimmer().isShimmerStarted());
    }
}
