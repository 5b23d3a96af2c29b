/*
 * Handles clicks on three settings rows of one StatusBarSettingsFragment, with the action fixed by
 * kind when the listener is built. Kinds 1 and 2 start their activity through ActivityStarter on
 * behalf of the fragment, so each result returns to that fragment under its own request code. Kind
 * 0 opens the order dialog on the fragment itself and starts no activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;

import com.evrelix.statusbar.app.ui.statusbar.coloring.StatusBarColoringActivity;
import com.evrelix.statusbar.ui.common.ActivityStarter;
import com.evrelix.statusbar.ui.preview.style.StylePreviewActivity;

import java.util.LinkedList;

/**
 * The rows of the custom status bar settings that open another screen; kind selects the row:
 * 0 the item order editor (a dialog on the settings screen), 1 the style picker (result under
 * request 1), 2 the per-app colours (back under request 4).
 */
public final class StatusBarPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final StatusBarSettingsFragment fragment;
    public final int kind;

    public StatusBarPreferenceClickListener(StatusBarSettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Every handled kind returns true to mark the click consumed; an unknown kind falls
        // through to false, so the preference's own click handling still runs.
        if (kind == 1) {
            Intent intent = new Intent(fragment.requireContext(), StylePreviewActivity.class)
                    .putExtra("extra_style", StylePreviewActivity.Style.STATUS_BAR);
            ActivityStarter.startFragmentActivityForResult(fragment, intent, 1);
            return true;
        }
        if (kind == 0) {
            Context context = fragment.requireContext();
            // The array order is left, center, right, hidden, which is the order showOrderDialog
            // receives the lists in. The lists are read again from the context on every click.
            fragment.showOrderDialog(new LinkedList[]{SlotLists.leftSlots(context), SlotLists.centerSlots(context),
                    SlotLists.rightSlots(context), SlotLists.hiddenSlots(context)});
            return true;
        }
        if (kind == 2) {
            ActivityStarter.startFragmentActivityForResult(fragment, new Intent(fragment.requireContext(), StatusBarColoringActivity.class), 4);
            return true;
        }
        return false;
    }
}
