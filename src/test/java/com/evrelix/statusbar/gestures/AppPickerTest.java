/*
 * Tests the app picker in both of its modes. Type 1 lists apps and stores the chosen package for
 * the gesture. Type 2 lists shortcut providers and, once the provider returns, saves the shortcut
 * to the Room database and its icon to a private image folder. The gestures screen then shows the
 * stored app or shortcut as the row title, and its reset deletes both again. The list and the
 * saving run off the main thread, so the tests wait through GesturesTest.await.
 */
package com.evrelix.statusbar.gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.managers.apps.AppListItem;
import com.evrelix.statusbar.room.AppDatabase;
import com.evrelix.statusbar.room.ShortcutEntity;
import com.evrelix.statusbar.ui.gestures.GesturesActivity;
import com.evrelix.statusbar.ui.gestures.lists.AppListAdapter;
import com.evrelix.statusbar.ui.gestures.lists.AppPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppPickerTest {

    static AppPickerActivity openPicker(int type, String prefKey) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppPickerActivity.class)
                .putExtra("extra_type", type).putExtra("extra_pref_key", prefKey);
        AppPickerActivity picker = Robolectric.buildActivity(AppPickerActivity.class, intent).setup().get();
        // The adapter is set only once the list has loaded, so its presence shows the picker is
        // ready to click.
        GesturesTest.await(() -> picker.binding.recyclerview.getAdapter() != null);
        return picker;
    }

    static void click(AppPickerActivity picker, String label) {
        // Scans the rows by label; a label that is not there runs past the end and throws
        // IndexOutOfBoundsException.
        RecyclerView list = picker.binding.recyclerview;
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        int position = 0;
        while (!adapter.getItems().get(position).getLabel().equals(label)) position++;
        list.measure(0, 0);
        // Without this explicit measure and layout into a tall 1080 by 10000 px box, the rows are
        // not bound and findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickingAnAppStoresItsPackageAndTheRowShowsTheApp() throws InterruptedException {
        AppPickerActivity picker = openPicker(1, "key_single_tap_action");
        // Status Bar is this app's own label, so it is always in the installed list.
        click(picker, "Status Bar");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(picker);
        // The package is stored under single_tap_app_package_name, apart from the action key
        // itself.
        assertEquals("com.evrelix.statusbar", prefs.getString("single_tap_app_package_name", null));

        // Only once the action is set to open_app does the row show the stored app's label.
        prefs.edit().putString("key_single_tap_action", "open_app").commit();
        GesturesActivity gestures = Robolectric.buildActivity(GesturesActivity.class).setup().get();
        assertEquals("Status Bar", gestures.fragment.singleTapPref.getTitle().toString());
    }

    @Test
    public void aCreatedShortcutIsStoredWithItsIconShownAndDeletedOnReset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName provider = new ComponentName("com.example.notes", "com.example.notes.NoteShortcut");
        // Registers an activity that answers ACTION_CREATE_SHORTCUT, so the type 2 list has at
        // least one provider.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(provider);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(provider, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));

        AppPickerActivity picker = openPicker(2, "key_double_tap_action");
        // The registered provider is taken as the first and only item.
        AppListItem item = ((AppListAdapter) picker.binding.recyclerview.getAdapter()).getItems().get(0);
        click(picker, item.getLabel());
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        // Clicking a provider starts its shortcut activity for a result instead of finishing the
        // picker.
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, started.intent.getAction());
        assertEquals(provider, started.intent.getComponent());

        // An icon resource of an app that is not installed leaves the picker open and stores nothing.
        Intent fromMissingApp = new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW).setPackage("com.example.missing"))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Missing")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_apps));
        // The picker stays open and nothing is saved.
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, fromMissingApp);
        assertFalse(picker.isFinishing());

        // This time the icon is a bitmap instead of a resource, and the target package is the
        // installed provider's.
        Intent created = new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("notes://1")).setPackage("com.example.notes"))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Shopping list")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, created);
        // Saving runs in the background, so the test waits until the picker finishes.
        GesturesTest.await(picker::isFinishing);
        // The shortcut is keyed by gesture, so double_tap_shortcut belongs to
        // key_double_tap_action.
        ShortcutEntity stored = AppDatabase.getInstance(context).shortcutDao().getShortcut("double_tap_shortcut");
        assertEquals("Shopping list", stored.name);
        // The entity keeps only the icon's file name; the file itself lives in the app-private
        // imageDir.
        File icon = new File(context.getDir("imageDir", Context.MODE_PRIVATE), stored.imageName);
        assertTrue(icon.exists());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_double_tap_action", "open_shortcut").commit();
        GesturesActivity gestures = Robolectric.buildActivity(GesturesActivity.class).setup().get();
        // The row title comes from the database in the background, so the test waits for it
        // instead of reading it at once.
        GesturesTest.await(() -> "Shopping list".contentEquals(gestures.fragment.doubleTapPref.getTitle()));
        assertNotNull(gestures.fragment.doubleTapPref.iconDrawable);

        // A confirmed reset deletes the icon file and the database row in the background; each is
        // waited for separately.
        gestures.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GesturesTest.await(() -> !icon.exists());
        GesturesTest.await(() -> AppDatabase.getInstance(context).shortcutDao().getShortcut("double_tap_shortcut") == null);
    }
}
