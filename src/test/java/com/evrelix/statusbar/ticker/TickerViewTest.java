/*
 * Robolectric tests that drive a TickerView through each TickerType style. A shadowed Paint breaks
 * text at ten pixels per character, so line splits are predictable. The choreographer is paused,
 * so frames run only as the tests advance the main looper clock. startTicker inflates the base
 * layout, attaches a style, a listener collecting finished styles and an adapter giving fixed
 * colours, then starts TEXT and advances 600 ms; the tests then check colours, visible text, the
 * fade-out, the finish callback and how splitText wraps lines.
 */
package com.evrelix.statusbar.ticker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.ui.ticker.TickerView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPaint;
import unnamed.TickerAdapter;
import unnamed.TickerType;
import unnamed.TickerView2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TickerViewTest.TenPixelsPerCharPaint.class)
public class TickerViewTest {

    /**
     * Sixty characters, so at twenty characters per line it wraps into four lines.
     */
    static final String TEXT = "Lunch is ready in the kitchen, come down before it gets cold";

    /** Text measures ten pixels per character, so a line of a 200 px view holds 20 characters. */
    @Implements(Paint.class)
    public static class TenPixelsPerCharPaint extends ShadowPaint {
        @Implementation
        protected static int nBreakText(long paint, String text, boolean forwards, float maxWidth, int bidi, float[] measured) {
            // Fits floor(maxWidth / 10) characters, capped at the text length; a 200 px width
            // gives 20.
            return Math.min(text.length(), (int) maxWidth / 10);
        }

        @Implementation
        protected static int nBreakText(long paint, char[] text, int index, int count, float maxWidth, int bidi, float[] measured) {
            // Same rule for the char-array overload, capped at count instead of the string length.
            return Math.min(count, (int) maxWidth / 10);
        }
    }

    @Before
    public void animateWithTheClock() {
        // With the choreographer paused, animation frames follow the looper clock that idle
        // advances instead of running at once.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void everyStyleShowsTheLinesInItsColoursThenFadesOutAndTellsItsOwner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each style gets its own finished list and view, so one style's callback cannot satisfy
        // another's check.
        for (TickerType type : TickerType.values()) {
            List<TickerView2> finished = new ArrayList<>();
            TickerView view = startTicker(activity, type, finished);
            TickerView2 style = view.getTickerInterface();

            assertTrue(type.name(), view.running);
            assertEquals(type.name(), 1f, view.getAlpha(), 0f);
            assertEquals(Color.BLUE, ((ColorDrawable) view.getBackground()).getColor());
            assertEquals(Color.YELLOW, view.getIcon().getImageTintList().getDefaultColor());
            String shown = texts(style.getView());
            assertTrue(type + ": " + shown, shown.startsWith("Lunch is"));

            // Twenty seconds of frames covers both lines and the fade; the listener must have
            // received this style exactly once.
            idle(Duration.ofSeconds(20));
            assertEquals(type.name(), List.of(style), finished);
            assertEquals(0f, view.getAlpha(), 0f);
            assertFalse(view.running);
            view.onDestroy();
        }
    }

    @Test
    public void withAnimationsOffTheHTextStylesStillShowEachLineForItsTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A duration scale of zero makes animators end at once, so the line timing must come from
        // something other than animator length.
        Settings.Global.putFloat(activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        List<TickerView2> finished = new ArrayList<>();
        TickerView view = startTicker(activity, TickerType.HTEXT_SCALE, finished);
        TickerView2 style = view.getTickerInterface();

        // After 600 ms nothing has finished yet, so the first line is still held on screen.
        assertTrue(finished.isEmpty());
        assertTrue(texts(style.getView()), texts(style.getView()).startsWith("Lunch is"));
        idle(Duration.ofSeconds(20));
        assertEquals(List.of(style), finished);
        view.onDestroy();
    }

    @Test
    public void textIsSplitAfterTheLastSpaceThatFitsAndCutToTheMaxLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TickerView2 style = TickerType.inflateTickerView(TickerType.ROTATING_UP, activity);
        View view = style.getView();
        view.layout(0, 0, 200, 10);
        CharSequence[] lines = style.splitText(view, TEXT, -1);
        // Trace: the first 20 characters end inside "the", so the line breaks after the last
        // space, giving "Lunch is ready in " with 18 characters; "down before it gets " fills
        // exactly 20.
        assertArrayEquals(new CharSequence[]{"Lunch is ready in ", "the kitchen, come ", "down before it gets ", "cold"}, lines);
        // A maximum of two lines drops the remaining lines instead of merging them.
        assertArrayEquals(new CharSequence[]{"Lunch is ready in ", "the kitchen, come "}, style.splitText(view, TEXT, 2));
        // A view not laid out yet keeps the whole text on one line.
        view.layout(0, 0, 0, 0);
        assertArrayEquals(new CharSequence[]{TEXT}, style.splitText(view, TEXT, -1));
    }

    /** Starts TEXT in two lines of the given style over blue with a yellow accent, and runs 600 ms of it. */
    static TickerView startTicker(Activity activity, TickerType type, List<TickerView2> finished) {
        // Inflated without a parent, then given a 48 px high content slot by setContentView.
        TickerView view = (TickerView) LayoutInflater.from(activity).inflate(R.layout.ticker_base, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
        // Lets a layout pass run before the style is attached, so the view has a width to split
        // text against.
        idle(Duration.ofMillis(20));
        TickerView2 style = TickerType.inflateTickerView(type, activity);
        // A 500 ms first-line delay ends inside the 600 ms that follow start, so the first line is
        // visible when the tests look.
        style.setTextFirstLineDelay(500f);
        view.setTickerListener(finished::add);
        view.setTickerInterface(style);
        view.setAdapter(new TickerAdapter() {
            @Override
            public int getBackgroundColor(Bundle bundle) {
                return Color.BLUE;
            }

            @Override
            public int getAccentColor(Bundle bundle) {
                return Color.YELLOW;
            }
        });
        view.start(TEXT, 2);
        idle(Duration.ofMillis(600));
        return view;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            // A TextView faded to alpha 0 adds nothing, so only visible text is collected.
            return view.getAlpha() > 0 ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Runs the clock frame by frame, so animators start when they are started. */
    static void idle(Duration duration) {
        // Advances in 16 ms steps, one frame each; 600 ms runs 38 steps, 608 ms in total.
        for (long ms = 0; ms < duration.toMillis(); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
