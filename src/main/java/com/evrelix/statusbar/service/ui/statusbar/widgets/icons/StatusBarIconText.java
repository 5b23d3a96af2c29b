/*
 * Wraps a single text label so the status bar can treat text, such as the battery percentage
 * SystemIcons writes, like any other icon. The label is bound in onFinishInflate, and every method
 * that uses it throws UninitializedPropertyAccessException if called before that.
 */
package com.evrelix.statusbar.service.ui.statusbar.widgets.icons;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrelix.statusbar.R;

import kotlin.jvm.internal.Intrinsics;

import unnamed.IconView;

public final class StatusBarIconText extends FrameLayout implements IconView {
	public AppCompatTextView textView;

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		View findViewById = findViewById(R.id.text);
		findViewById.getClass();
		this.textView = (AppCompatTextView) findViewById;
	}

	@Override
	public void setAccentColor(int color) {
		AppCompatTextView textView = this.textView;
		if (textView != null) {
			textView.setTextColor(color);
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("textView");
			throw null;
		}
	}

	@Override
	public void setHeight(int value) {
		// No-op
	}

	@Override
	public void setWidth(int value) {
		AppCompatTextView textView = this.textView;
		if (textView != null) {
			ViewGroup.LayoutParams params = textView.getLayoutParams();
			params.width = -2;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("textView");
			throw null;
		}
	}

	public final void setText(final CharSequence charSequence) {
		// getClass rejects a null argument with a NullPointerException.
		charSequence.getClass();
		AppCompatTextView textView = this.textView;
		if (textView != null) {
			textView.setText(charSequence);
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("textView");
			throw null;
		}
	}

	public final void setTextSize(final float f) {
		AppCompatTextView textView = this.textView;
		if (textView != null) {
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so f is raw pixels, as returned by the
			// Resources.getDimension calls in SystemIcons.
			textView.setTextSize(0, f);
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("textView");
			throw null;
		}
	}

	/**
	 * Pushes the text down by i pixels through topMargin. The label's params must be
	 * MarginLayoutParams, or the cast throws.
	 */
	public final void setVerticalOffset(final int i) {
		AppCompatTextView textView = this.textView;
		if (textView != null) {
			ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
			layoutParams.getClass();
			((ViewGroup.MarginLayoutParams) layoutParams).topMargin = i;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("textView");
			throw null;
		}
	}

	public final void setTypeface(final Typeface value) {
		AppCompatTextView textView = this.textView;
		if (textView != null) {
			textView.setTypeface(value);
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("textView");
			throw null;
		}
	}

	public StatusBarIconText(Context context) {
		this(context, null, 6);
	}

	public StatusBarIconText(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 4);
	}

	public StatusBarIconText(Context context, AttributeSet attributeSet, int defStyle) {
		// 6 & 2 is 2 and drops attributeSet; 4 & 2 is 0 and keeps it.
		super(context, ((defStyle & 2) != 0) ? null : attributeSet, 0);
	}
}
