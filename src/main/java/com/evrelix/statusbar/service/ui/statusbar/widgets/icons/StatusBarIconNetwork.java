/*
 * Shows two SIM slots side by side and exposes them to the status bar through IconView. Each slot
 * is a container holding a signal image, a network type label and a roaming label. onFinishInflate
 * binds all eight views, and each getter throws UninitializedPropertyAccessException until that
 * has run. Accent color, width and height apply to both slots, while setSimVisible hides one slot
 * by index without touching the other.
 */
package com.evrelix.statusbar.service.ui.statusbar.widgets.icons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evrelix.statusbar.R;

import kotlin.jvm.internal.Intrinsics;

import unnamed.UnitUtils;
import unnamed.IconView;

public final class StatusBarIconNetwork extends FrameLayout implements IconView {
	/**
	 * Slot 0 views. The slot 1 fields mirror them and are found with the same child ids inside
	 * their own container.
	 */
	public ViewGroup sim0Container;
	public AppCompatImageView sim0Icon;
	public AppCompatTextView networkTypeSim0TextView;
	public AppCompatTextView roamingSim0TextView;
	public ViewGroup sim1Container;
	public AppCompatImageView sim1Icon;
	public AppCompatTextView networkTypeSim1TextView;
	public AppCompatTextView roamingSim1TextView;

	public final void setSim0Container(ViewGroup viewGroup) {
		this.sim0Container = viewGroup;
	}

	public final AppCompatImageView getSim0Icon() {
		AppCompatImageView obj = this.sim0Icon;
		if (obj != null) return obj;
		Intrinsics.throwUninitializedPropertyAccessException("sim0Icon");
		throw null;
	}

	public final void setSim0Icon(AppCompatImageView view) {
		// getClass rejects null with a NullPointerException before the view is stored.
		view.getClass();
		this.sim0Icon = view;
	}

	public final AppCompatTextView getNetworkTypeSim0TextView() {
		AppCompatTextView obj = this.networkTypeSim0TextView;
		if (obj != null) return obj;
		Intrinsics.throwUninitializedPropertyAccessException("networkTypeSim0TextView");
		throw null;
	}

	public final void setNetworkTypeSim0TextView(AppCompatTextView textView) {
		textView.getClass();
		this.networkTypeSim0TextView = textView;
	}

	public final AppCompatTextView getRoamingSim0TextView() {
		AppCompatTextView obj = this.roamingSim0TextView;
		if (obj != null) return obj;
		Intrinsics.throwUninitializedPropertyAccessException("roamingSim0TextView");
		throw null;
	}

	public final void setRoamingSim0TextView(AppCompatTextView textView) {
		this.roamingSim0TextView = textView;
	}

	public final void setSim1Container(ViewGroup viewGroup) {
		this.sim1Container = viewGroup;
	}

	public final AppCompatImageView getSim1Icon() {
		AppCompatImageView obj = this.sim1Icon;
		if (obj != null) return obj;
		Intrinsics.throwUninitializedPropertyAccessException("sim1Icon");
		throw null;
	}

	public final void setSim1Icon(AppCompatImageView view) {
		view.getClass();
		this.sim1Icon = view;
	}

	public final AppCompatTextView getNetworkTypeSim1TextView() {
		AppCompatTextView obj = this.networkTypeSim1TextView;
		if (obj != null) return obj;
		Intrinsics.throwUninitializedPropertyAccessException("networkTypeSim1TextView");
		throw null;
	}

	public final void setNetworkTypeSim1TextView(AppCompatTextView textView) {
		textView.getClass();
		this.networkTypeSim1TextView = textView;
	}

	public final AppCompatTextView getRoamingSim1TextView() {
		AppCompatTextView obj = this.roamingSim1TextView;
		if (obj != null) return obj;
		Intrinsics.throwUninitializedPropertyAccessException("roamingSim1TextView");
		throw null;
	}

	public final void setRoamingSim1TextView(AppCompatTextView textView) {
		this.roamingSim1TextView = textView;
	}

	public final ViewGroup getSim0Container() {
		ViewGroup obj = this.sim0Container;
		if (obj != null) return obj;
		Intrinsics.throwUninitializedPropertyAccessException("sim0Container");
		throw null;
	}

	public final ViewGroup getSim1Container() {
		ViewGroup obj = this.sim1Container;
		if (obj != null) return obj;
		Intrinsics.throwUninitializedPropertyAccessException("sim1Container");
		throw null;
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();

		// The ids sim, network_type and roaming repeat in both containers, so each lookup is
		// scoped to its container. A search from this view would find only the first match, which
		// is in slot 0.
		View findViewById = findViewById(R.id.sim0_container);
		findViewById.getClass();
		setSim0Container((ViewGroup) findViewById);
		View findViewById2 = getSim0Container().findViewById(R.id.sim);
		findViewById2.getClass();
		setSim0Icon((AppCompatImageView) findViewById2);
		View findViewById3 = getSim0Container().findViewById(R.id.network_type);
		findViewById3.getClass();
		setNetworkTypeSim0TextView((AppCompatTextView) findViewById3);
		View findViewById4 = getSim0Container().findViewById(R.id.roaming);
		findViewById4.getClass();
		setRoamingSim0TextView((AppCompatTextView) findViewById4);

		View findViewById5 = findViewById(R.id.sim1_container);
		findViewById5.getClass();
		setSim1Container((ViewGroup) findViewById5);
		View findViewById6 = getSim1Container().findViewById(R.id.sim);
		findViewById6.getClass();
		setSim1Icon((AppCompatImageView) findViewById6);
		View findViewById7 = getSim1Container().findViewById(R.id.network_type);
		findViewById7.getClass();
		setNetworkTypeSim1TextView((AppCompatTextView) findViewById7);
		View findViewById8 = getSim1Container().findViewById(R.id.roaming);
		findViewById8.getClass();
		setRoamingSim1TextView((AppCompatTextView) findViewById8);

		// The 3dp start margin separates slot 1 from slot 0. The cast needs margin-capable params
		// from the parent, or it throws ClassCastException.
		ViewGroup.LayoutParams layoutParams = getSim1Container().getLayoutParams();
		layoutParams.getClass();
		((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(UnitUtils.dpToPx(getContext(), 3));
	}

	/**
	 * Only 0 and 1 are handled, and any other index is ignored. GONE lets the remaining slot close
	 * the gap.
	 */
	public final void setSimVisible(int sim, boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		if (sim == 0) {
			getSim0Container().setVisibility(visibility);
		} else if (sim == 1) {
			getSim1Container().setVisibility(visibility);
		}
	}

	@Override
	public void setAccentColor(int color) {
		// Images get a tint list and both label kinds take the plain color, so all six views
		// follow one accent.
		getSim0Icon().setSupportImageTintList(ColorStateList.valueOf(color));
		getSim1Icon().setSupportImageTintList(ColorStateList.valueOf(color));
		getNetworkTypeSim0TextView().setTextColor(color);
		getNetworkTypeSim1TextView().setTextColor(color);
		getRoamingSim0TextView().setTextColor(color);
		getRoamingSim1TextView().setTextColor(color);
	}

	@Override
	public void setHeight(int value) {
		// Only the two SIM images are sized, and the labels keep their own size. Params are
		// changed in place.
		ViewGroup.LayoutParams params = getSim0Icon().getLayoutParams();
		params.height = value;
		ViewGroup.LayoutParams params2 = getSim1Icon().getLayoutParams();
		params2.height = value;
	}

	@Override
	public void setWidth(int value) {
		ViewGroup.LayoutParams params = getSim0Icon().getLayoutParams();
		params.width = value;
		ViewGroup.LayoutParams params2 = getSim1Icon().getLayoutParams();
		params2.width = value;
	}

	public final void setOverlayIconsBackgroundColor(int color) {
		// Colors only the roaming labels' background; the network type labels are unchanged.
		getRoamingSim0TextView().setBackgroundColor(color);
		getRoamingSim1TextView().setBackgroundColor(color);
	}

	public StatusBarIconNetwork(Context context) {
		this(context, null, 6);
	}

	public StatusBarIconNetwork(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 4);
	}

	public StatusBarIconNetwork(Context context, AttributeSet attributeSet, int defStyle) {
		// 6 & 2 is 2 and drops attributeSet; 4 & 2 is 0 and keeps it.
		super(context, ((defStyle & 2) != 0) ? null : attributeSet, 0);
	}
}
