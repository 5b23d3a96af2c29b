/*
 * Reads and edits the comma-separated list of slots in the secure settings. A one-time copy of the
 * starting value is kept in the default shared preferences. Every edit reads the current value
 * first, so entries written elsewhere are kept.
 */
package modules.main.app.data.blacklist;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

import modules.common.android.utils.DimenUtils;

/**
 * The SystemUI icon blacklist (secure setting icon_blacklist, comma-separated slots). The value
 * found the first time is kept as icon_blacklist_backup, which a reset writes back.
 */
public final class BlacklistManager {
    public final Context context;

    public BlacklistManager(Context context) {
        this.context = context;
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the first construction saves the copy. A setting that is missing is saved as an
        // empty string.
        if (!prefs.contains("icon_blacklist_backup")) {
            String current = Settings.Secure.getString(context.getContentResolver(), "icon_blacklist");
            prefs.edit().putString("icon_blacklist_backup", current == null ? "" : current).apply();
        }
    }

    public ArrayList<String> getBlacklist() {
        String value = Settings.Secure.getString(context.getContentResolver(), "icon_blacklist");
        ArrayList<String> list = new ArrayList<>();
        if (value != null && !value.isEmpty()) list.addAll(Arrays.asList(value.split(",")));
        return list;
    }

    /** Adds the slot to the blacklist (hidden) or takes it out (shown). */
    public void setBlacklisted(String slot, boolean blacklisted) {
        ArrayList<String> list = getBlacklist();
        // Removing the slot first keeps it from being listed twice. A hidden slot ends up last:
        // for example, list a,b with a hidden gives b,a.
        list.remove(slot);
        if (blacklisted) list.add(slot);
        DimenUtils.putSecureSetting(context, "icon_blacklist", TextUtils.join(",", list));
    }
}
