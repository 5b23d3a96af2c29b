/*
 * Checks IndicatorView on its own, inflated from its layout without a window. One test cycles
 * through every IndicatorStyle. For each style it expects the layout size and top padding to match
 * getIndicatorSizes, and the colour set once before the loop to stay on the IndicatorDrawable
 * background. It then measures, lays out and draws the view at that size so each shape's drawing
 * runs. The other test checks the slider icon switching off at value 0 and the text view showing
 * once text is set.
 */
package com.evrelix.statusbar.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.indicator.drawable.IndicatorDrawable;
import com.evrelix.statusbar.slider.SliderType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.IndicatorLayoutKt;
import unnamed.IndicatorSize;
import unnamed.IndicatorStyle;

@RunWith(RobolectricTestRunner.class)
public class IndicatorViewTest {

    @Test
    public void everyStyleTakesItsSizeAndShapeAndKeepsTheColour() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        // Inflating against the parent without attaching gives the view FrameLayout params. It is
        // then added, so setIndicatorStyle has params to resize.
        IndicatorView view = (IndicatorView) LayoutInflater.from(context).inflate(R.layout.indicator_main_slider, parent, false);
        parent.addView(view);
        view.setBackgroundColor(0xFF112233);
        // Lets work posted during inflation and the colour change run before the loop starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (IndicatorStyle style : IndicatorStyle.values()) {
            view.setIndicatorStyle(style);
            IndicatorSize size = IndicatorLayoutKt.getIndicatorSizes(style, context);
            assertEquals(size.width, view.getLayoutParams().width);
            assertEquals(size.height, view.getLayoutParams().height);
            assertEquals(size.topPadding, view.getPaddingTop());
            // The background is expected to be an IndicatorDrawable after each style change, with
            // its paint still holding the colour set once above.
            assertEquals(0xFF112233, ((IndicatorDrawable) view.getBackground()).getPaint().getColor());
            // Measuring exactly at the style's size and drawing into a bitmap of that size runs
            // each shape's layout and drawing code.
            view.measure(View.MeasureSpec.makeMeasureSpec(size.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size.height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, size.width, size.height);
            view.draw(new Canvas(Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void sliderIconTurnsOffAtZeroAndTextShows() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflated with no parent, because only the child views are checked and no layout params
        // are needed.
        IndicatorView view = (IndicatorView) LayoutInflater.from(context).inflate(R.layout.indicator_main_slider, null);
        ImageView icon = view.findViewById(R.id.icon);
        view.setSliderIcon(SliderType.VOLUME_RING, 0, 0);
        // At value 0 the icon must come from the ring-volume-off drawable. At 40 the normal
        // ring-volume drawable must come back.
        assertEquals(R.drawable.ic_ring_volume_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        view.setSliderIcon(SliderType.VOLUME_RING, 40, 40);
        assertEquals(R.drawable.ic_ring_volume, shadowOf(icon.getDrawable()).getCreatedFromResId());
        view.setText("40%");
        assertTrue(view.findViewById(R.id.text).getVisibility() == View.VISIBLE);
    }
}
