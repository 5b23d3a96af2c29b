/*
 * Settings screen for status bar tweaks, built from R.xml.pref_status_bar_mod. onCreate mirrors
 * the secure setting "clock_seconds" into its switch, runs FilterAction over the preference
 * screen, sets the icon blacklist switches from the BlacklistManager list and builds the info
 * summary. While the fragment is resumed, toggling the clock switch writes 1 or 0 back to that
 * secure setting, and reset restores "icon_blacklist" from a saved backup. The preview-style
 * callbacks return no view and an empty drop-down list, and size the host to full width and screen
 * height.
 */
package com.evrelix.statusbar.ui.statusbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.dropdowntipslist.DropDownList;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.helper.BillingHelper;
import com.evrelix.statusbar.ui.common.preference.StatusBarIconBlacklistSwitchPreference;
import com.evrelix.statusbar.ui.preview.PreviewActivity;

import modules.common.android.utils.DimenUtils;
import modules.dialogs.core.ConfirmDialog;
import modules.dialogs.core.actions.DialogAction;
import modules.main.app.data.blacklist.BlacklistManager;
import com.evrelix.statusbar.ui.common.InsetData;
import com.evrelix.statusbar.ui.common.InsetListener;
import com.evrelix.statusbar.ui.common.ViewInjectorKt;
import modules.main.app.ui.statusbar.FilterAction;
import modules.main.app.ui.statusbar.SecureWriteCancelAction;
import modules.main.app.ui.statusbar.SecureWriteConfirmAction;

import java.util.ArrayList;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StatusBarModFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener,
                    InsetListener,
                    BillingHelper.PremiumDetectedListener, PreviewActivity.StyleInterface {
	
	/**
	 * Created in onCreate; updateBlacklistPreferences and reset read it, so neither may run
	 * earlier.
	 */
	public BlacklistManager blackListManager;
	
	@Nullable
	@Override
	public View getPreviewView() {
		return null;
	}
	
	@Override
	public void setViewChangedListener(@NotNull PreviewActivity.ViewChangedListener listener) {
		if (listener == null) {
			Intrinsics.checkNotNullParameter(listener, "<set-?>");
			throw null;
		}
	}
	
	@Override
	public void applyLayoutParams(@NotNull ViewGroup.LayoutParams params, @NotNull Context context) {
		if (params == null) {
			Intrinsics.checkNotNullParameter(params, "params");
			throw null;
		}
		if (context == null) {
			Intrinsics.checkNotNullParameter(context, "context");
			throw null;
		}
		
		// -1 is MATCH_PARENT, so the preview fills the parent's width while its height is the full
		// screen height.
		params.width = -1;
		params.height = DimenUtils.getScreenHeight(context);
	}
	
	@Override
	public LinkedList<DropDownList.Item> getDropDownItems() {
		return new LinkedList<>();
	}

	/**
	 * Optional; when set, it is notified from onViewCreated once the view exists.
	 */
	public StatusBarsFragment.OnChangeListener fragmentViewReadyCallback;
	
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.pref_status_bar_mod, rootKey);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate triggers onCreatePreferences, so the preferences looked up below already
		// exist.
		super.onCreate(savedInstanceState);

		blackListManager = new BlacklistManager(requireContext());
		Context context = requireContext();

		SwitchPreferenceCompat clockQuality = (SwitchPreferenceCompat) findPreference("clock_seconds");
		if (clockQuality == null) Intrinsics.throwNpe();

		String clockResult;
		try {
			// A missing value or a failed read counts as "0", so the switch is checked only when
			// the setting is exactly "1".
			clockResult = Settings.Secure.getString(context.getContentResolver(), "clock_seconds");
			if (clockResult == null) clockResult = "0";
		} catch (Exception e) {
			e.printStackTrace();
			clockResult = "0";
		}

		clockQuality.setChecked(clockResult.equals("1"));

		PreferenceScreen preferenceScreen = getPreferenceScreen();
		Intrinsics.checkNotNullExpressionValue(preferenceScreen, "preferenceScreen");
		DimenUtils.forEachPreference(preferenceScreen, new FilterAction(this));
		
		updateBlacklistPreferences();
		
		String infoMsg = getString(R.string.status_bar_mods_info);
		String noticeMsg = getString(R.string.status_bar_mods_info_notice);
		String notAppsFaultManufacturerMsg = getString(R.string.not_apps_fault_manufacturer);
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(new SpannableString(infoMsg));
		builder.append(new SpannableString("\n\n" + noticeMsg));
		builder.append(new SpannableString(" " + notAppsFaultManufacturerMsg));
		
		// Both spans start at the end of infoMsg, so the blank lines, the notice and the
		// manufacturer text are bold and coloured while the first message stays plain; for
		// example, a 40-character infoMsg leaves characters 0 to 39 unstyled.
		builder.setSpan(new StyleSpan(Typeface.BOLD), infoMsg.length(), builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		int noticeColor = ContextCompat.getColor(requireContext(), R.color.importance_notce);
		ForegroundColorSpan fcs = new ForegroundColorSpan(noticeColor);
		builder.setSpan(fcs, infoMsg.length(), builder.length(), 0);
		
		Preference info = findPreference("info");
		if (info == null) Intrinsics.throwNpe();
		info.setSummary(builder);
	}
	
	@Override
	public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
		if (view == null) {
			Intrinsics.checkNotNullParameter(view, "view");
			throw null;
		}
		
		super.onViewCreated(view, savedInstanceState);

		// Called after the base view setup, so the callback sees a ready view.
		if (fragmentViewReadyCallback != null) {
			fragmentViewReadyCallback.onChanged();
		}
	}
	
	/**
	 * Rereads the blacklist and walks the preference screen with BlacklistFilter, which also makes
	 * it the refresh step after the blacklist changes, as in reset.
	 */
	public final void updateBlacklistPreferences() {
		ArrayList<String> list = blackListManager.getBlacklist();
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		Intrinsics.checkNotNullExpressionValue(preferenceScreen, "preferenceScreen");
		DimenUtils.forEachPreference(preferenceScreen, new BlacklistFilter(list));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so changes made while paused are not written
		// to secure settings.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(@NotNull SharedPreferences prefs, @NotNull String key) {
		if (prefs == null) {
			Intrinsics.checkNotNullParameter(prefs, "prefs");
			throw null;
		}
		if (key == null) {
			Intrinsics.checkNotNullParameter(key, "key");
			throw null;
		}
		Context context = requireContext();
		int hashCode = key.hashCode();
		int value = 0;
		// Only the "clock_seconds" key is handled, since both the hash test and the equals test
		// must match; every other key is ignored.
		if (hashCode == 2110054222 && key.equals("clock_seconds")) {
			// The switch is stored as a boolean but written as an integer: on gives 1, off or
			// absent gives 0.
			if (prefs.getBoolean(key, false))  value = 1;
			
			DimenUtils.putSecureSetting(context, key, Integer.valueOf(value));
		}
	}
	
	@Override
	public void onPremiumDetected() {
	}
	
	
	@Override
	public void onApplyInsets(InsetData insetData) {
		if (insetData == null) {
			Intrinsics.checkNotNullParameter(insetData, "insetData");
			throw null;
		}
		
		RecyclerView listView = getListView();
		// The list view is null before the view is created, and in that case the insets are
		// dropped.
		if (listView == null) return;
		Intrinsics.checkNotNullExpressionValue(listView, "listView");
		ViewInjectorKt.applyInsets(listView, insetData);
	}
	
	/**
	 * Asks for secure-settings write access; yes runs SecureWriteConfirmAction on this fragment
	 * and no runs the shared SecureWriteCancelAction.
	 */
	public static final void showSecureWriteRequiredDialog(StatusBarModFragment fragment) {
		new ConfirmDialog(fragment.requireActivity(),
				fragment.getString(R.string.status_bar_mod_secure_write_required),
				fragment.getString(R.string.status_bar_mod_secure_write_required_desc),
				true,
				new DialogAction(fragment.getString(android.R.string.yes), R.drawable.ic_check, new SecureWriteConfirmAction(fragment)),
				new DialogAction(fragment.getString(android.R.string.no), R.drawable.ic_close, SecureWriteCancelAction.INSTANCE),
				-111,
				null).show();
	}
	
	// Restores the icon blacklist from its backup and turns the clock seconds off
	@Override
	public void reset() {
		BlacklistManager manager = blackListManager;
		if (manager == null) {
			Intrinsics.throwUninitializedPropertyAccessException("blackListManager");
			throw null;
		}
		Context context = requireContext();

		// The package name plus "_preferences" in mode 0 opens the default shared preferences file
		// that the preference screen also uses.
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
		String backup = sharedPreferences.getString("icon_blacklist_backup", null);
		// With no backup, an empty string is written as the icon blacklist.
		if (backup == null) backup = "";
		DimenUtils.putSecureSetting(context, "icon_blacklist", backup);
		// Runs after the write so the switches reflect the restored list.
		updateBlacklistPreferences();
		
		SwitchPreferenceCompat prefShowClockSeconds = (SwitchPreferenceCompat) findPreference("clock_seconds");
		if (prefShowClockSeconds == null) Intrinsics.throwNpe();
		
		// setChecked persists false, so when this changes the stored value while the fragment is
		// resumed, the change listener also writes 0 to the secure clock setting.
		prefShowClockSeconds.setChecked(false);
	}
	
	/**
	 * Callback for forEachPreference: each icon blacklist switch is checked when its blacklistKey
	 * is absent from the list, so checked means not blacklisted, and other preference types are
	 * left unchanged.
	 */
	public static final class BlacklistFilter implements Function1<Preference, Unit> {

		public final ArrayList list;
		
		public BlacklistFilter(ArrayList list) {
			this.list = list;
		}

		@Override
		public Unit invoke(Preference p) {
			Preference preference = (Preference) p;
			if (preference == null) {
				Intrinsics.checkNotNullParameter(preference, "preference");
				throw null;
			}
			
			if (preference instanceof StatusBarIconBlacklistSwitchPreference) {
				StatusBarIconBlacklistSwitchPreference pref = (StatusBarIconBlacklistSwitchPreference) preference;
				pref.setChecked(!list.contains(pref.blacklistKey));
			}
			return Unit.INSTANCE;
		}
		
	}
}
