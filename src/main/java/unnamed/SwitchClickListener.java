/*
 * Routes one View click to one of seven behaviours chosen by kind, each casting first and second
 * to the types that branch needs. On the action picker and style preview screens, locked or
 * checked entries require premium: non-premium users are sent to the premium screen for a result,
 * and otherwise the chosen item or style goes back to the caller with RESULT_OK and the screen
 * finishes. The other kinds delegate to a handler, toggle a switch row, flip a preference switch,
 * copy text to the clipboard with a snackbar, or open a feedback web page for certain suggestion
 * keys.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.preference.Preference;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.ui.common.widgets.CopyTextButton;
import com.evrelix.statusbar.app.ui.gestures.lists.ActionPickerActivity;
import com.evrelix.statusbar.app.ui.gestures.lists.AppPickerActivity;
import com.evrelix.statusbar.app.ui.permissions.AdbPermissionActivity;
import com.evrelix.statusbar.app.ui.premium.PremiumActivity;
import com.evrelix.statusbar.app.ui.preview.style.StylePreviewActivity;
import com.evrelix.statusbar.extensions.BoldSwitchPreference;

/* Shared click listener; the kind selects which of the handlers below runs. */
public final class SwitchClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 through 5 have their own cases, and any other value runs
     * the suggestion-key branch.
     */
    public final int kind;
    /**
     * first and second are cast differently per kind, so the objects passed in must match what
     * that kind's branch expects, or onClick throws ClassCastException.
     */
    public final Object first;
    public final Object second;

    public SwitchClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                ActionHolder actionHolder = (ActionHolder) first;
                PickerItem data = (PickerItem) second;
                SettingsStore settingsStore = (SettingsStore) actionHolder.settings;
                String preferenceKey = (String) settingsStore.preferenceKey;
                ActionPickerActivity actionPickerActivity = (ActionPickerActivity) settingsStore.activity;
                // A locked item needs premium. A missing viewModel throws via requireInitialized,
                // and a user without premium is sent to PremiumActivity with request code 4321
                // instead of selecting the item.
                if (data.locked) {
                    PickerViewModel pickerViewModel = actionPickerActivity.viewModel;
                    if (pickerViewModel == null) {
                        BaseHelper.requireInitialized("viewModel");
                        throw null;
                    } else if (!pickerViewModel.billing.entitlement.premium) {
                        int defaultFlag = Constants.DEFAULT_FLAG;
                        StatusBarUtils.startActivityWithResult(actionPickerActivity, new Intent(actionPickerActivity, PremiumActivity.class), 4321, 1);
                        return;
                    }
                }
                // Ordinals 2 and 3 first need an app chosen. The item is kept in pendingItem
                // before AppPickerActivity starts, with extra_type 1 or 2 and request code 1 or 2
                // respectively.
                int ordinal = data.kind.ordinal();
                if (ordinal == 2) {
                    actionPickerActivity.pendingItem = data;
                    int defaultFlag = Constants.DEFAULT_FLAG;
                    StatusBarUtils.startActivityWithResult(actionPickerActivity, new Intent(actionPickerActivity, AppPickerActivity.class).putExtra("extra_type", 1).putExtra("extra_pref_key", preferenceKey), 1, 2);
                    return;
                } else if (ordinal == 3) {
                    actionPickerActivity.pendingItem = data;
                    int defaultFlag = Constants.DEFAULT_FLAG;
                    StatusBarUtils.startActivityWithResult(actionPickerActivity, new Intent(actionPickerActivity, AppPickerActivity.class).putExtra("extra_type", 2).putExtra("extra_pref_key", preferenceKey), 2, 2);
                    return;
                } else {
                    // Every other kind returns the item directly as RESULT_OK (-1) and closes the
                    // picker.
                    Intent intent = new Intent();
                    intent.putExtra("extra_list_data_item", data);
                    actionPickerActivity.setResult(-1, intent);
                    actionPickerActivity.finish();
                    return;
                }
            case 1:
                ((ClickHandler) first).handle((ClickEvent) second);
                return;
            case 2:
                SwitchRow switchRow = (SwitchRow) first;
                SwitchState item = (SwitchState) second;
                CompoundButton compoundButton = switchRow.switchView;
                // Flips the visible switch and stores the new state in the item, so the view and
                // the data agree.
                boolean checked = !compoundButton.isChecked();
                compoundButton.setChecked(checked);
                item.checked = checked;
                return;
            case 3:
                Preference preference = (BoldSwitchPreference) first;
                MaterialSwitch materialSwitch = (MaterialSwitch) second;
                // Passes the inverse of the switch's current checked state to the preference.
                preference.F(!materialSwitch.isChecked());
                preference.s();
                return;
            case 4:
                ActivityWrapper activityWrapper = (ActivityWrapper) first;
                CopyTextButton copyTextButton = (CopyTextButton) second;
                // Copies the button's current text as a plain clip labelled copy, then confirms it
                // with a snackbar on the activity root. A null binding throws via
                // requireInitialized.
                String text = copyTextButton.getTextView().getText().toString();
                ActivityScope activityScope = (ActivityScope) activityWrapper;
                Object systemService = ((AdbPermissionActivity) activityScope.activity).getSystemService("clipboard");
                ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("copy", text));
                AdbPermissionActivity adbPermissionActivity = (AdbPermissionActivity) activityScope.activity;
                AdbBinding adbBinding = adbPermissionActivity.binding;
                if (adbBinding != null) {
                    SnackbarFactory.make((CoordinatorLayout) adbBinding.root, adbPermissionActivity.getString(R.string.text_copied), -1).show();
                    return;
                } else {
                    BaseHelper.requireInitialized("binding");
                    throw null;
                }
            case 5:
                StyleHolder styleHolder = (StyleHolder) first;
                StyleEntry styleEntry = (StyleEntry) second;
                StylePreviewActivity stylePreviewActivity = (StylePreviewActivity) styleHolder.activity;
                // getClass serves only as a null check on styleEntry before its fields are read.
                styleEntry.getClass();
                LabelPair labelPair = styleEntry.selected;
                String selectedStyle = labelPair.summary;
                // When the selected pair is checked, premium is required. Without it the user goes
                // to PremiumActivity with request code 4321 and no style is returned.
                if (labelPair.checked) {
                    StyleViewModel styleViewModel = stylePreviewActivity.viewModel;
                    if (styleViewModel == null) {
                        BaseHelper.requireInitialized("viewModel");
                        throw null;
                    } else if (!styleViewModel.billing.entitlement.premium) {
                        int defaultFlag = Constants.DEFAULT_FLAG;
                        StatusBarUtils.startActivityWithResult(stylePreviewActivity, new Intent(stylePreviewActivity, PremiumActivity.class), 4321, 1);
                        return;
                    }
                }
                // Returns the pair's summary text as extra_selected_style with RESULT_OK, then
                // closes the preview.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("extra_selected_style", selectedStyle);
                stylePreviewActivity.setResult(-1, resultIntent);
                stylePreviewActivity.finish();
                return;
            default:
                StyleHolder suggestionHolder = (StyleHolder) first;
                PreferenceKey entry = (PreferenceKey) second;
                suggestionHolder.getClass();
                String key = entry.key;
                // Matches on hashCode, then confirms with equals. Only the status bar, ticker and
                // indicator suggestion keys reach the code that opens the page. Every other key,
                // including a string whose hash collides with one of these, returns without any
                // action.
                switch (key.hashCode()) {
                    case -1853140607:
                        if (key.equals("key_suggestion_status_bar")) {
                            break;
                        } else {
                            return;
                        }
                    case -1141547067:
                        if (!key.equals("key_suggestion_ticker")) {
                            return;
                        }
                        break;
                    case -918336652:
                        if (!key.equals("key_suggestion_indicator")) {
                            return;
                        }
                        break;
                    case 1302614790:
                        "key_suggestion_battery_bar".equals(key);
                        return;
                    default:
                        return;
                }
                Object activity = suggestionHolder.activity;
                // Opens the feedback page with a VIEW intent. If no app can handle it, or the
                // launch is refused, the error is logged and a short toast is shown instead.
                try {
                    ((StylePreviewActivity) activity).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://feedback.example/super-status-bar")));
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText((StylePreviewActivity) activity, "No app found to open link", 0).show();
                    return;
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Toast.makeText((StylePreviewActivity) activity, "No app found to open link", 0).show();
                    return;
                }
        }
    }
}
