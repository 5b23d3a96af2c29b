/*
 * Installs a change listener on one preference. Its Function1 shape lets it serve as the
 * per-preference action of a walk such as DimenUtils.forEachPreference.
 */
package modules.main.app.ui.statusbar;

import androidx.preference.Preference;

import com.evrelix.statusbar.ui.permissions.PermissionRequestsKt;
import com.evrelix.statusbar.ui.common.preference.StatusBarIconBlacklistSwitchPreference;
import com.evrelix.statusbar.ui.statusbar.StatusBarModFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Given to every row of the modify screen: a change needs WRITE_SECURE_SETTINGS (without it the
 * change is refused and the dialog that leads to the adb grant shows); an icon switch then writes
 * its slot into or out of the icon blacklist.
 */
public final class FilterAction implements Function1<Preference, Unit> {
    public final StatusBarModFragment fragment;

    public FilterAction(StatusBarModFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Preference preference) {
        // This replaces any change listener the preference already had.
        preference.setOnPreferenceChangeListener((pref, newValue) -> {
            if (!PermissionRequestsKt.isPermissionGranted(fragment.requireContext())) {
                StatusBarModFragment.showSecureWriteRequiredDialog(fragment);
                // Returning false rejects the change, so the preference keeps its old value.
                return false;
            }
            if (pref instanceof StatusBarIconBlacklistSwitchPreference) {
                // A switch that is on means the icon is shown, so the value is inverted: turning
                // the switch off adds the slot. newValue must be a Boolean, or the cast throws.
                fragment.blackListManager.setBlacklisted(
                        ((StatusBarIconBlacklistSwitchPreference) pref).blacklistKey, !(Boolean) newValue);
            }
            return true;
        });
        return Unit.INSTANCE;
    }
}
