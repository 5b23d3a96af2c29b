/*
 * Fills the picker's list with shortcut providers and, on a tap, launches the chosen provider's
 * create-shortcut activity for a result. Each item's data must be the ResolveInfo of that
 * provider's activity. g builds an explicit ACTION_CREATE_SHORTCUT intent from it, and the picker
 * receives the made shortcut under request code 1.
 */
package com.evrelix.statusbar.ui.gestures.lists;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.managers.apps.AppListItem;

import java.util.List;

import kotlin.Unit;

/**
 * Lists the loaded shortcut providers; the one tapped is asked to create a shortcut, which comes
 * back to the picker with request code 1.
 */
public final class ShortcutListCallback {
	public final AppPickerActivity target;

	public ShortcutListCallback(AppPickerActivity activity) {
		this.target = activity;
	}

	public void onShortcutsLoaded(List<AppListItem> providers) {
		target.binding.recyclerview.setAdapter(new AppListAdapter(providers, item -> {
			// Returns Unit because the adapter's Kotlin function type needs a return value.
			g(item);
			return Unit.INSTANCE;
		}));
	}

	/**
	 * Builds and starts the create-shortcut request for one provider row.
	 */
	public void g(AppListItem item) {
		AppPickerActivity activity = (AppPickerActivity) target;

		// Create shortcut
		ResolveInfo resolveInfo = (ResolveInfo) item.data;
		Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		// An explicit component sends the request to that exact provider activity rather than
		// letting the system choose.
		shortcutIntent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));

		// Launch failures are logged and reported but not rethrown, so the picker stays open.
		try {
			// The result arrives in the picker's onActivityResult with request code 1.
			activity.startActivityForResult(shortcutIntent, 1);
		} catch (SecurityException e) {
			Log.e("SuperStatusBar", "", e);
			FirebaseCrashlytics.getInstance().recordException(e);
		} catch (ActivityNotFoundException e) {
			Log.e("SuperStatusBar", "", e);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
}
