/*
 * Wraps one tintable image so the status bar container can swap its drawable, tint it and size it
 * through IconView. The child with id icon is bound in onFinishInflate. Every other method goes
 * through getIcon, which throws UninitializedPropertyAccessException if the view was built without
 * inflation.
 */
package com.evrelix.statusbar.service.ui.statusbar.widgets.icons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrelix.statusbar.R;

import kotlin.jvm.internal.Intrinsics;

import unnamed.IconView;

public final class StatusBarIcon extends FrameLayout implements IconView {
	public AppCompatImageView icon;

	public final AppCompatImageView getIcon() {
		AppCompatImageView obj = icon;
		if (obj != null) return obj;
		Intrinsics.throwUninitializedPropertyAccessException("icon");
		throw null;
	}

	public final void setIcon(AppCompatImageView view) {
		view.getClass();
		icon = view;
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		View findViewById = findViewById(R.id.icon);
		// getClass throws NullPointerException when the layout has no icon child, so the failure
		// happens during inflation.
		findViewById.getClass();
		setIcon((AppCompatImageView) findViewById);
	}

	@Override
	public void setAccentColor(int color) {
		getIcon().setSupportImageTintList(ColorStateList.valueOf(color));
	}

	@Override
	public void setHeight(int value) {
		ViewGroup.LayoutParams params = getIcon().getLayoutParams();
		params.height = value;
	}

	@Override
	public void setWidth(int value) {
		ViewGroup.LayoutParams params = getIcon().getLayoutParams();
		params.width = value;
	}

	public final void setIcon(int res) {
		// Resolves res through Context.getDrawable, so an unknown id throws
		// Resources.NotFoundException.
		setIcon(getContext().getDrawable(res));
	}

	public final void setIcon(Drawable drawable) {
		getIcon().setImageDrawable(drawable);
	}

	public StatusBarIcon(Context context) {
		this(context, null, 6);
	}

	public StatusBarIcon(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 4);
	}

	public StatusBarIcon(Context context, AttributeSet attributeSet, int defStyle) {
		// 6 & 2 is 2 and drops attributeSet; 4 & 2 is 0 and keeps it. The default style passed to
		// the superclass is always 0.
		super(context, ((defStyle & 2) != 0) ? null : attributeSet, 0);
	}
}
