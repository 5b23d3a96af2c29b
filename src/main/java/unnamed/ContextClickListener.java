/*
 * Starts the blacklist picker from a settings row and hands it the stored blacklist as a string
 * array. The result comes back to the fragment's activity result handler with request code 5.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.evrelix.statusbar.ui.common.ActivityStarter;
import com.evrelix.statusbar.ui.common.blacklist.BlacklistActivity;

/**
 * Opens a picker from a settings row. Kind 9 is the gesture app blacklist: the blacklist screen
 * starts with the stored packages checked and returns to the fragment with request code 5.
 */
public final class ContextClickListener implements Preference.OnPreferenceClickListener {
    public final Fragment fragment;
    public final Context context;
    public final int kind;

    public ContextClickListener(Fragment fragment, Context context, int kind) {
        this.fragment = fragment;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // toArray(new String[0]) sizes the array itself, so an empty blacklist gives an empty
        // array.
        String[] blacklist = ActionSettings.getAppBlacklist(context).toArray(new String[0]);
        Intent intent = new Intent(context, BlacklistActivity.class).putExtra("extra_blacklist_array", blacklist);
        ActivityStarter.startFragmentActivityForResult(fragment, intent, 5);
        // Returning true marks the click as handled.
        return true;
    }
}
