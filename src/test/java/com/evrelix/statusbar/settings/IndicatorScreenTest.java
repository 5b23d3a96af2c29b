/*
 * Checks the indicator settings screen and the style picker it launches. The first test opens the
 * screen with the service connected, follows the style row to the picker's intent and feeds a
 * result straight back into the fragment. It then checks the summary, the main preview, the live
 * indicator and the toggle preview, reading each view's style from its background drawable. The
 * second test opens the picker alone with a stored style and checks which item is marked, that a
 * premium item leads to the premium screen and that a free item returns its key.
 */
package com.evrelix.statusbar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.indicator.IndicatorView;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.ui.indicator.IndicatorFragment;
import com.evrelix.statusbar.ui.premium.PremiumActivity;
import com.evrelix.statusbar.ui.preview.PreviewActivity;
import com.evrelix.statusbar.ui.preview.style.StylePreviewActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import unnamed.IndicatorController;
import unnamed.IndicatorStyle;

/** The indicator screen and its style picker. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The style is not exposed by the view, so it is read by reflection from the private "style"
     * field of the view's background drawable.
     */
    private static IndicatorStyle styleOf(IndicatorView view) {
        return ReflectionHelpers.getField(view.getBackground(), "style");
    }

    @Test
    public void pickedStyleChangesThePreviewTheSummaryAndTheLiveIndicator() {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        PreviewActivity activity = PreviewHostTest.open(PreviewActivity.Style.INDICATOR);
        IndicatorFragment screen = (IndicatorFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
        Preference style = screen.findPreference(app.getString(R.string.key_indicator_style));
        // With no stored style the summary shows the default style's name.
        assertEquals("Rounded rectangle", style.getSummary().toString());
        // The toggle preview is a circle whatever the style.
        assertEquals(IndicatorStyle.CIRCLE, styleOf(screen.indicatorToggle));

        // Clicking the row only starts the picker, so the launched intent is read from the shadow
        // activity rather than from a running picker.
        style.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(StylePreviewActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(StylePreviewActivity.Style.INDICATOR, picker.getSerializableExtra("extra_style"));
        // The picker's answer is delivered straight to the fragment with request code 1, skipping
        // the activity result routing.
        screen.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("extra_selected_style", app.getString(R.string.key_indicator_style_heart)));

        assertEquals("Heart", style.getSummary().toString());
        assertEquals(IndicatorStyle.HEART, styleOf(screen.indicatorMain));
        assertEquals(IndicatorStyle.HEART, styleOf(IndicatorController.instance.indicatorView));
        // The toggle preview keeps its circle even after the picked style changes the main preview
        // and the live indicator.
        assertEquals(IndicatorStyle.CIRCLE, styleOf(screen.indicatorToggle));
    }

    @Test
    public void pickerMarksTheCurrentStyleReturnsAFreeOneAndSendsAPremiumOneToPremium() {
        // The stored style is committed before the picker opens, so the picker reads it as the
        // current style when it builds its items.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.key_indicator_style), app.getString(R.string.key_indicator_style_hand)).commit();
        StylePreviewActivity picker = StylePickerTest.open(StylePreviewActivity.Style.INDICATOR);
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        // Eleven styles and the suggestion card; the hand (ninth) is the current one.
        assertEquals(12, grid.getAdapter().getItemCount());
        // Position 8 is the ninth item, the hand, and its container must hold a real IndicatorView
        // preview.
        RecyclerView.ViewHolder hand = StylePickerTest.item(picker, 8);
        assertTrue(((android.view.ViewGroup) hand.itemView.findViewById(R.id.style_container)).getChildAt(0) instanceof IndicatorView);
        assertEquals(Typeface.BOLD, ((TextView) hand.itemView.findViewById(R.id.title)).getTypeface().getStyle());
        TextView first = StylePickerTest.item(picker, 0).itemView.findViewById(R.id.title);
        // An unmarked item may have no typeface at all, so a null typeface counts as not bold.
        assertFalse(first.getTypeface() != null && first.getTypeface().isBold());

        // Position 2 is a premium style: tapping it starts the premium screen instead of returning
        // a result.
        StylePickerTest.tap(picker, 2);
        assertEquals(PremiumActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // Position 7 is a free style, so the picker finishes with RESULT_OK and that style's key
        // in "extra_selected_style".
        StylePickerTest.tap(picker, 7);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(app.getString(R.string.key_indicator_style_heart), shadowOf(picker).getResultIntent().getStringExtra("extra_selected_style"));
    }
}
