/*
 * Serves two click behaviors chosen by mode. Mode 0 drops a banner view from the container and
 * saves a preference flag. Any other mode runs a tip action and then the tip state's dismiss
 * callback. The Object fields are cast according to mode, so the caller must pass matching types
 * or a ClassCastException follows.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.evrelix.dropdowntipslist.DropDownList;

public final class TipClickListener implements View.OnClickListener {
    public final int mode;
    public final ViewGroup container;
    public final Object primary;
    public final Object secondary;

    public TipClickListener(ViewGroup container, Object primary, Object secondary, int mode) {
        this.mode = mode;
        this.container = container;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        Object obj = this.secondary;
        Object obj2 = this.primary;
        ViewGroup viewGroup = this.container;
        switch (i) {
            case 0: {
                // Hide the banner and remember that it was shown
                View view = (View) obj2;
                SharedPreferences preferences = (SharedPreferences) obj;
                viewGroup.removeView(view);
                preferences.edit().putBoolean("has_shown_volume_styles_banner", true).apply();
                return;
            }
            default:
                TipAction runnable = (TipAction) obj2;
                DropDownList dropDownList = (DropDownList) viewGroup;
                // The action is skipped when the list's l flag is true, but onDismiss runs either
                // way.
                if (!dropDownList.l) {
                    runnable.run();
                }
                ((TipState) obj).onDismiss.run();
                return;
        }
    }
}
