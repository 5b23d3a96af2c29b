/*
 * fetchAppsWithLauncher starts one background thread per call. The thread asks PackageManager for
 * apps, builds AppInfo rows and posts them to apps for the screen to observe. Colour settings go
 * through colorRepository, which is built with this view model.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The per-app colouring screen's state: the stored colours and the installed apps, the launcher
 * apps only unless showAllApps.
 */
public final class StatusBarColoringViewModel extends ViewModel {
    public Databases.StatusBarColorDao dao;
    public boolean showAllApps;
    public final ColorSettingsStore colorRepository = new ColorSettingsStore(this);
    /**
     * This is the same object as colorRepository under a second name.
     */
    public final ColorSettingsStore colorChangeListener = colorRepository;
    public final MutableLiveData<List<AppInfo>> apps = new MutableLiveData<>();

    /** Loads the apps off the main thread and posts them, sorted by name. */
    public void fetchAppsWithLauncher(Activity activity) {
        // Only the application context goes to the thread, so a running load holds no reference to
        // the activity.
        Context context = activity.getApplicationContext();
        // showAllApps is read once before the thread starts; changing it mid-load affects only the
        // next call.
        boolean all = showAllApps;
        new Thread(() -> {
            PackageManager pm = context.getPackageManager();
            // The map is keyed by package name, so an app with several launcher activities appears
            // once, at the place it was first seen.
            LinkedHashMap<String, ApplicationInfo> found = new LinkedHashMap<>();
            if (all) {
                for (ApplicationInfo info : pm.getInstalledApplications(0)) found.put(info.packageName, info);
            } else {
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
                    found.put(info.activityInfo.packageName, info.activityInfo.applicationInfo);
                }
            }
            ArrayList<AppInfo> list = new ArrayList<>();
            for (ApplicationInfo info : found.values()) {
                list.add(new AppInfo(info.packageName, String.valueOf(info.loadLabel(pm)), info.loadIcon(pm)));
            }
            // Case is ignored using the default locale, so "apple", "Banana" and "zoo" sort in
            // that order.
            list.sort(Comparator.comparing(app -> app.label.toLowerCase()));
            // postValue is used because this runs off the main thread. When calls overlap, the
            // last thread to finish sets the list.
            apps.postValue(list);
        }).start();
    }
}
