/*
 * Tests the gestures settings screen. Each row shows the action stored for its gesture; clicking a
 * row opens the action picker for a result, and the picked action is then stored and shown. It
 * also checks that swipe pickers leave out SET_ actions, that a stored action missing from the
 * picker's list still shows its title without an icon, and that a confirmed reset restores the
 * defaults. await and pick are shared with the other gesture tests.
 */
package com.evrelix.statusbar.gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.ui.gestures.GesturesFragment;
import com.evrelix.statusbar.ui.gestures.GesturesActivity;
import com.evrelix.statusbar.ui.gestures.lists.ActionPickerActivity;
import com.evrelix.statusbar.ui.gestures.lists.actionlist.ActionListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import unnamed.Action;
import unnamed.ActionItem;

@RunWith(RobolectricTestRunner.class)
public class GesturesTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, sleeping 10 ms and idling the main looper each round, so
        // background work has about 2 s to post its result.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the condition is still false after the last round, the test fails here.
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the picker's row of the action and returns the picker's result. */
    static Intent pick(ActionPickerActivity picker, Action action) {
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        ActionListAdapter adapter = (ActionListAdapter) list.getAdapter();
        int position = 0;
        while (adapter.getItems().get(position).action != action) position++;
        // Scrolling before the layout makes sure the wanted row is among the bound ones.
        list.scrollToPosition(position);
        list.measure(0, 0);
        // The explicit measure and layout into a tall box give the row a view holder to click.
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The picker sets its result when the row is clicked, so this is null when the click opens
        // another screen instead.
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void pickingAnActionStoresItAndTheRowShowsIt() {
        GesturesActivity activity = Robolectric.buildActivity(GesturesActivity.class).setup().get();
        GesturesFragment fragment = activity.fragment;
        assertEquals("Gestures", activity.getSupportActionBar().getTitle().toString());
        // Defaults: single tap expands notifications, long press expands quick settings, and the
        // other gestures do nothing.
        assertEquals("Expand notifications", fragment.singleTapPref.getTitle().toString());
        assertEquals("None", fragment.doubleTapPref.getTitle().toString());
        assertEquals("Expand quick settings", fragment.longPressPref.getTitle().toString());
        assertEquals("None", fragment.leftSwipePref.getTitle().toString());
        assertEquals("None", fragment.rightSwipePref.getTitle().toString());

        fragment.singleTapPref.performClick();
        // The row starts the picker for a result; the test builds the picker itself from that
        // intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ActionPickerActivity picker = Robolectric.buildActivity(ActionPickerActivity.class, started.intent).setup().get();
        assertEquals("Actions", picker.getSupportActionBar().getTitle().toString());
        Intent result = pick(picker, Action.BACK);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Handing the picker's result back stores the action's key and retitles the row.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("back", prefs.getString("key_single_tap_action", null));
        assertEquals("Back", fragment.singleTapPref.getTitle().toString());

        // The swipe pickers offer no brightness or volume actions
        fragment.leftSwipePref.performClick();
        @SuppressWarnings("unchecked")
        ArrayList<ActionItem> swipeActions = (ArrayList<ActionItem>) shadowOf(activity).getNextStartedActivityForResult()
                .intent.getSerializableExtra("extra_list_data");
        // Swipe gestures get 15 actions.
        assertEquals(15, swipeActions.size());
        // None of them is a SET_ action, that is, no brightness or volume action.
        for (ActionItem item : swipeActions) assertFalse(item.action.name().startsWith("SET_"));
    }

    @Test
    public void aStoredActionThatThePickerDoesNotOfferShowsItsTitleWithoutAnIcon() {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("key_double_tap_action", "previous_app").commit();
        GesturesActivity activity = Robolectric.buildActivity(GesturesActivity.class).setup().get();
        // previous_app is not among the picker's items, yet the row still shows its title.
        assertEquals("Previous app", activity.fragment.doubleTapPref.getTitle().toString());
        // An action missing from the picker's items has no icon.
        assertNull(activity.fragment.doubleTapPref.iconDrawable);
    }

    @Test
    public void resetRestoresTheDefaultsAfterConfirmation() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        // Four keys get non-default values so that reset has something to restore.
        prefs.edit().putString("key_single_tap_action", "back").putString("key_swipe_right_action", "home")
                .putBoolean("key_vibrate_on_gesture", false).putString("key_quick_expand_position", "left").commit();
        GesturesActivity activity = Robolectric.buildActivity(GesturesActivity.class).setup().get();
        assertEquals("Home", activity.fragment.rightSwipePref.getTitle().toString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the reset's writes and row updates run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("expand_notification", prefs.getString("key_single_tap_action", null));
        assertEquals("none", prefs.getString("key_swipe_right_action", null));
        // By default vibration is on and quick expand sits on the right.
        assertTrue(prefs.getBoolean("key_vibrate_on_gesture", false));
        assertEquals("right", prefs.getString("key_quick_expand_position", null));
        assertEquals("None", activity.fragment.rightSwipePref.getTitle().toString());
    }
}
