/*
 * Shows a row of system status icons, one per TileType, and keeps them in step with battery and
 * rotation callbacks. setStatusBarIcons rebuilds the children: it inflates a layout for each type,
 * chosen by type and style, stores each view in icons, then sizes, styles and lays them out. style
 * must be set through setStyle first, because setStatusBarIcons, updateTypeface and both callbacks
 * throw while it is null. Battery and rotation updates go through setIconResource and
 * setIconVisible, which swap drawables and flip visibility. The container drives ellipsis hiding
 * by position through hideIconAt, showIconAt and removeIconAt.
 */
package com.evrelix.statusbar.service.ui.statusbar.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.ui.statusbar.widgets.icons.StatusBarIcon;
import com.evrelix.statusbar.service.ui.statusbar.widgets.icons.StatusBarIconText;
import com.evrelix.statusbar.service.ui.statusbar.widgets.icons.StatusBarIconWithText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BatteryState;
import unnamed.BatteryStateListener;
import unnamed.Rotation;
import unnamed.RotationListener;
import unnamed.TileType;
import unnamed.IconVisibility;
import unnamed.IconStyle;
import unnamed.IconResources;
import unnamed.StatusBarIconContainer;
import unnamed.IconEntry;
import unnamed.IconListType;
import unnamed.IconMap;
import unnamed.IconView;
import unnamed.UnitUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SystemIcons extends StatusBarIconContainer implements BatteryStateListener, RotationListener {
	/**
	 * Filled only by setStatusBarIcons; a type that is missing here makes setIconResource and the
	 * battery text update skip it without error.
	 */
	public final IconMap<TileType, IconEntry> icons = new IconMap<>();
	/**
	 * Stays null until setStyle runs; it is read by sizing, typeface, battery and rotation code
	 * and by the layout choice for two tile types.
	 */
	public IconStyle style;
	public int defaultIconSize;
	public boolean showEllipsis;
	public IconListType iconListType;
	{
		// Instance initializers run after the superclass constructor, so getContext() is already
		// usable here.
		defaultIconSize = (int) getContext().getResources().getDimension(R.dimen.status_bar_icon_size);
		showEllipsis = true;
		iconListType = IconListType.SYSTEM;
	}
	{
		// Spacing is read from resources only once; updateIconSizes does not refresh it.
		setIconSpacing((int) getContext().getResources().getDimension(R.dimen.status_bar_icon_spacing));
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden icon takes no space. DISABLED makes hideIconAt and
	 * showIconAt ignore the entry afterwards, and layoutIcons reflows the row at once.
	 */
	public final void setIconVisible(boolean visible, IconEntry entry) {
		entry.view.setVisibility(visible ? View.VISIBLE : View.GONE);
		entry.state = visible ? IconVisibility.ENABLED : IconVisibility.DISABLED;
		layoutIcons();
	}

	/**
	 * Does nothing when type was not in the last setStatusBarIcons list. The entry's icon must be
	 * a StatusBarIcon, or the cast throws ClassCastException.
	 */
	public final void setIconResource(TileType type, int resource, boolean visible) {
		IconEntry entry = icons.get(type);
		if (entry == null) {
			return;
		}
		((StatusBarIcon) entry.icon).setIcon(resource);
		setIconVisible(visible, entry);
	}

	/**
	 * Rereads the size dimension into defaultIconSize and applies it to every entry. Width is
	 * always set. Text icons also get a text size and a top offset of 2dp under IOS or 0
	 * otherwise, so switching style clears the offset. Icon-with-text views get their own text
	 * size, and all others get a height. Throws if style is null and at least one entry exists.
	 */
	public final void updateIconSizes() {
		setDefaultIconSize((int) getContext().getResources().getDimension(R.dimen.status_bar_icon_size));
		for (Map.Entry<TileType, IconEntry> entry : icons.entrySet()) {
			TileType type = entry.getKey();
			IconEntry value = entry.getValue();

			if (style == null) {
				Intrinsics.throwUninitializedPropertyAccessException("style");
				throw null;
			}
			int width = getDefaultIconSize();
			value.icon.setWidth(width);

			View view = value.view;

			if (view instanceof StatusBarIconText) {
				StatusBarIconText iconText = (StatusBarIconText) view;
				iconText.setTextSize(getContext().getResources().getDimension(R.dimen.status_bar_text_size));

				int twoDp = 0;
				if (style == IconStyle.IOS) {
					twoDp = UnitUtils.dpToPx(getContext(), 2);
				}
				iconText.setVerticalOffset(twoDp);
			} else if (view instanceof StatusBarIconWithText) {
				StatusBarIconWithText iconWithText = (StatusBarIconWithText) view;
				iconWithText.setTextSize(getContext().getResources().getDimension(R.dimen.status_bar_icon_with_text_size));
			} else {
				value.icon.setHeight(getDefaultIconSize());
			}
		}
	}

	/**
	 * Chooses a font by style ordinal. For ordinals not listed, typeface stays null and that null
	 * is still passed on. Only entries whose icon is a StatusBarIconText are touched.
	 */
	public final void updateTypeface() {
		if (style == null) {
			Intrinsics.throwUninitializedPropertyAccessException("style");
			throw null;
		}
		Typeface typeface = null;

		// Cases are IconStyle ordinals
		switch (style.ordinal()) {
			case 1:
				typeface = ResourcesCompat.getFont(getContext(), R.font.sf_pro_text_regular);
				break;
			case 2:
				typeface = ResourcesCompat.getFont(getContext(), R.font.roboto_regular);
				break;
			case 4:
				typeface = ResourcesCompat.getFont(getContext(), R.font.samsung_one_ui_500);
				break;
			case 7:
				typeface = ResourcesCompat.getFont(getContext(), R.font.pixel);
				break;
		}

		for (IconEntry entry : icons.values()) {
			IconView iconView = entry.icon;
			if (!(iconView instanceof StatusBarIconText)) {
				continue;
			}
			StatusBarIconText iconText = (StatusBarIconText) iconView;
			iconText.setTypeface(typeface);
		}
	}

	public void resizeIcons() {
		updateIconSizes();
	}

	@Override
	public void setIconListType(IconListType value) {
		iconListType = value;
	}

	@Override
	public boolean getShowEllipsis() {
		return showEllipsis;
	}

	@Override
	public void setShowEllipsis(boolean value) {
		showEllipsis = value;
	}

	@Override
	public int getDefaultIconSize() {
		return defaultIconSize;
	}

	@Override
	public void setDefaultIconSize(int value) {
		defaultIconSize = value;
	}

	/**
	 * Builds a new list on each call, with one view per entry in entrySet order; an empty map
	 * gives an empty list.
	 */
	@Override
	public List<View> getOrderedViews() {
		List<View> list = new ArrayList<>(icons.size());
		for (Map.Entry<TileType, IconEntry> entry : icons.entrySet()) {
			IconEntry value = entry.getValue();
			list.add(value.view);
		}
		return list;
	}

	@Override
	public IconListType getIconListType() {
		return iconListType;
	}

	@Override
	public void onBatteryChanged(BatteryState state) {
		// Non-IOS styles set the battery drawable and write the level with a percent sign into
		// BATTERY_TEXT, which must be a StatusBarIconText; for example, level 57 gives "57%". IOS
		// writes just "57" into the BATTERY entry, which must then be a StatusBarIconWithText.
		// Both paths make the battery visible unconditionally.
		int level = state.level;

		if (style == null) {
			Intrinsics.throwUninitializedPropertyAccessException("style");
			throw null;
		}
		switch (style) {
			default: {
				setIconResource(TileType.BATTERY, IconResources.batteryIcon(style, state), true);
				String batteryText = level + "%";
				IconEntry batteryTextIcon = icons.get(TileType.BATTERY_TEXT);
				if (batteryTextIcon != null) {
					((StatusBarIconText) batteryTextIcon.icon).setText(batteryText);
					setIconVisible(true, batteryTextIcon);
				}
				break;
			}
			case IOS: {
				int batteryIcon = IconResources.batteryIcon(style, state);
				String batteryText = String.valueOf(level);
				IconEntry entry = icons.get(TileType.BATTERY);
				if (entry != null) {
					StatusBarIconWithText iconView = (StatusBarIconWithText) entry.icon;
					iconView.setIcon(batteryIcon);
					iconView.setText(batteryText);
					setIconVisible(true, entry);
				}
				break;
			}
		}

		// The bolt drawable depends on the style ordinal (7, 6 or any other). It is shown only
		// while state.charging is true, so the next update after charging stops hides it.
		int boltRes;
		// Cases are IconStyle ordinals
		switch (style.ordinal()) {
			case 7:
				boltRes = R.drawable.pixel_bolt;
				break;
			case 6:
				boltRes = R.drawable.android_16_bolt;
				break;
			default:
				boltRes = R.drawable.aosp_bolt;
				break;
		}
		setIconResource(TileType.BATTERY_BOLT, boltRes, state.charging);
	}

	@Override
	public void onRotationChanged(Rotation rotation) {
		if (style == null) {
			Intrinsics.throwUninitializedPropertyAccessException("style");
			throw null;
		}
		// The rotation icon is hidden only for AUTO_ROTATE and shown for every other rotation
		// value.
		setIconResource(TileType.ROTATION, IconResources.rotationIcon(style, rotation), rotation != Rotation.AUTO_ROTATE);
	}

	@Override
	public void hideIconAt(int index) {
		// index is a position in icons.keys, not an TileType ordinal.
		TileType type = icons.keys.get(index);
		IconEntry entry = icons.get(type);
		if (entry == null || entry.state == IconVisibility.DISABLED) return;
		View view = entry.view;
		view.setVisibility(View.INVISIBLE);
		entry.state = IconVisibility.ENABLED_ELLIPSIS;
	}

	@Override
	public void showIconAt(int index) {
		// Reverses hideIconAt and, like it, leaves DISABLED entries GONE.
		TileType type = icons.keys.get(index);
		IconEntry entry = icons.get(type);
		if (entry == null || entry.state == IconVisibility.DISABLED) return;
		entry.state = IconVisibility.ENABLED;
		entry.view.setVisibility(View.VISIBLE);
	}

	@Override
	public void removeIconAt(int index) {
		// Sets GONE but keeps the state, so a later showIconAt can make the icon visible again.
		TileType type = icons.keys.get(index);
		IconEntry entry = icons.get(type);
		if (entry == null) return;
		entry.view.setVisibility(View.GONE);
	}

	public void onReset() {

	}

	public final void setStatusBarIcons(List<? extends TileType> icons_) {
		// The child views and the map are both cleared first, so a repeated call replaces the
		// icons instead of appending to them.
		removeAllViews();
		icons.clear();

		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (TileType type : icons_) {
			int layoutId;

			// Cases are TileType ordinals
			switch (type.ordinal()) {
				case 8:
					layoutId = R.layout.status_bar_icon_network;
					break;
				case 4:
					// Under IOS this type is skipped entirely: no view is added and it never
					// enters icons.
					if (style == null) {
						Intrinsics.throwUninitializedPropertyAccessException("style");
						throw null;
					}
					switch (style) {
						case IOS:
							// The battery level is shown inside the battery icon for this style
							continue;
						default:
							layoutId = R.layout.status_bar_icon_text;
							break;
					}
					break;
				case 2:
					// This type needs a different layout under IOS, so style must already be set
					// whenever such a type is in the list.
					if (style == null) {
						Intrinsics.throwUninitializedPropertyAccessException("style");
						throw null;
					}
					switch (style) {
						case IOS:
							layoutId = R.layout.status_bar_icon_with_text;
							break;
						default:
							layoutId = R.layout.status_bar_icon;
							break;
					}
					break;
				default:
					layoutId = R.layout.status_bar_icon;
					break;
			}

			// The view is inflated without a parent, so the root's own layout parameters are
			// dropped; that is why FrameLayout params carrying the container's gravity are set
			// right after.
			View view = inflater.inflate(layoutId, null);
			addView(view);

			// Align the icon with the container's gravity
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
			);
			params.gravity = getGravity();
			view.setLayoutParams(params);

			// The same object is stored as both the view and the IconView, so each inflated root
			// must implement IconView or the cast throws.
			icons.put(
				type,
				new IconEntry(view, (IconView) view)
			);
		}

		// Sizing and typeface run only after all views exist, followed by one layout pass. If
		// style is null, updateTypeface throws here even for an empty list.
		updateIconSizes();
		updateTypeface();
		layoutIcons();
	}

	/**
	 * Refonts and resizes the existing views without reinflating them. Layouts that depend on
	 * style change only when setStatusBarIcons runs again.
	 */
	public final void setStyle(IconStyle value) {
		this.style = value;
		updateTypeface();
		updateIconSizes();
	}

	/**
	 * Stores the color on the container, then tints each current entry. Views created by a later
	 * setStatusBarIcons are not tinted here.
	 */
	public final void setAccentColor(int color) {
		setIconAccentColor(color);
		for (Map.Entry<TileType, IconEntry> entry : icons.entrySet()) {
			IconEntry iconEntry = entry.getValue();
			iconEntry.icon.setAccentColor(color);
		}
	}

	public SystemIcons(Context context) {
		// 6 & 2 is 2, so the three-argument constructor drops attributeSet, which is null here
		// anyway.
		this(context, null, 6);
	}

	public SystemIcons(Context context, AttributeSet attributeSet) {
		// 4 & 2 is 0, so attributeSet reaches the superclass.
		this(context, attributeSet, 4);
	}

	public SystemIcons(Context context, AttributeSet attributeSet, int defStyle) {
		// defStyle is used only for this bit test and is never passed on as a style.
		super(context, ((defStyle & 2) != 0) ? null : attributeSet);
	}
}
