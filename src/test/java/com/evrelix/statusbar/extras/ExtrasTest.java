/*
 * Starts the overlay service with the ticker and the battery bar on, opens the Extras screen and
 * changes the side padding and notch preferences, then checks that the value stored in dp is read
 * back in px by ExtrasFragment and picked up by the running ticker and battery bar. The reset menu
 * item opens a confirmation dialog: the negative button keeps the values and the positive one
 * restores the defaults. The service is disabled at the end of the test.
 */
package com.evrelix.statusbar.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.ui.extras.ExtrasActivity;
import com.evrelix.statusbar.ui.extras.ExtrasFragment;
import android.view.ViewGroup;
import com.evrelix.statusbar.service.MyAccessibilityService;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import unnamed.BatteryBarController;
import unnamed.TickerController;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

    /**
     * Opens the reset dialog from the menu, presses the given button and idles the looper, so that
     * any work the button posts runs before the asserts.
     */
    private static void reset(ExtrasActivity activity, int button) {
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sidePaddingIsStoredReadByTheOverlaysAndResetAfterConfirmation() {
        // The overlays run: the status bar service with the ticker and the battery bar on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("key_ticker_enabled", true).putBoolean("key_battery_bar_enabled", true).commit();
        // The service must be connected before the activity opens, so that TickerController and
        // BatteryBarController already hold live views.
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        // onServiceConnected is protected, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        shadowOf(Looper.getMainLooper()).idle();
        // As the home screen's Extras tile opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtrasActivity.class);
        ExtrasActivity activity = Robolectric.buildActivity(ExtrasActivity.class, intent).setup().get();
        SeekBarPreference padding = activity.fragment.findPreference(activity.getString(R.string.key_side_padding));
        SwitchPreferenceCompat notch = activity.fragment.findPreference(activity.getString(R.string.key_notch_compatibility));
        assertNotNull(padding);
        // By default the notch option is on and the padding is 0.
        assertTrue(notch.isChecked());
        assertEquals(0, ExtrasFragment.getSidePadding(activity));

        // Setting the values through the preferences stores them just as a user's change on the
        // screen would.
        padding.setValue(16);
        notch.setChecked(false);
        // The preference holds dp; at density 2, 16 dp is 32 px, and the cast truncates any
        // fraction.
        int px = (int) (16 * activity.getResources().getDisplayMetrics().density);
        assertEquals(16, PreferenceManager.getDefaultSharedPreferences(activity).getInt("key_side_padding", -1));
        assertEquals(px, ExtrasFragment.getSidePadding(activity));
        // The ticker size here equals the side padding in px.
        assertEquals(px, ExtrasFragment.getTickerSize(activity));
        // The running ticker's top offset picks up the new padding without restarting the service.
        assertEquals(px, TickerController.INSTANCE.offsetTop);
        // The running battery bar gets the padding as its left margin.
        assertEquals(px, ((ViewGroup.MarginLayoutParams) BatteryBarController.instance.batteryBarView.getLayoutParams()).leftMargin);

        // Cancelling the dialog keeps the stored padding.
        reset(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(px, ExtrasFragment.getSidePadding(activity));

        // Confirming resets both the preference widget and the stored value.
        reset(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, padding.getValue());
        assertEquals(0, ExtrasFragment.getSidePadding(activity));
        // Reset turns the notch option back on.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_notch_compatibility", false));
        service.disable();
    }
}
