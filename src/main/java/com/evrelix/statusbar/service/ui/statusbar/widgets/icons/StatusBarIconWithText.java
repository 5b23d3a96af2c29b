/*
 * Combines an icon and a text label into one status bar element that the IconView callbacks size
 * and colour. The child views are looked up by id once inflation finishes, and every setter then
 * reaches them through the icon and textView fields. Each setter throws
 * UninitializedPropertyAccessException if it runs before onFinishInflate has filled the field it
 * needs. Sizing acts on the icon, while the accent colour tints the icon and picks a contrasting,
 * slightly transparent label colour.
 */
package com.evrelix.statusbar.service.ui.statusbar.widgets.icons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;

import com.evrelix.statusbar.R;

import kotlin.jvm.internal.Intrinsics;

import unnamed.IconView;

public final class StatusBarIconWithText extends FrameLayout implements IconView {

    public AppCompatImageView icon;
    public AppCompatTextView textView;

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // The casts fail with ClassCastException if the layout gives these ids other view types;
        // if an id is absent, findViewById returns null and the field stays null.
        View viewById = findViewById(R.id.icon);
        this.icon = (AppCompatImageView) viewById;

        View viewById2 = findViewById(R.id.text);
        this.textView = (AppCompatTextView) viewById2;
    }

    @Override
    public void setHeight(int height) {
        AppCompatImageView appCompatImageView = this.icon;
        if (appCompatImageView != null) {
            // Changes the params object in place without requesting a layout, so the new height
            // shows at the next layout pass; the label keeps its own height.
            appCompatImageView.getLayoutParams().height = height;
        } else {
            // The Intrinsics call itself throws, so the throw null after it is never reached;
            // every other setter here uses the same pair.
            Intrinsics.throwUninitializedPropertyAccessException("icon");
            throw null;
        }
    }

    @Override
    public void setWidth(int width) {
        AppCompatImageView appCompatImageView = this.icon;
        AppCompatTextView appCompatTextView = this.textView;
        // The icon is checked first, so a missing icon throws before the label's width is touched.
        if (appCompatImageView != null) {
            appCompatImageView.getLayoutParams().width = width;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("icon");
            throw null;
        }

        if (appCompatTextView != null) {
            // The width argument applies to the icon only; the label always sizes to its own text.
            appCompatTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            throw null;
        }
    }

    @Override
    public void setAccentColor(int color) {
        AppCompatImageView appCompatImageView = this.icon;
        AppCompatTextView appCompatTextView = this.textView;

        if (appCompatImageView != null) {
            appCompatImageView.setSupportImageTintList(ColorStateList.valueOf(color));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("icon");
            throw null;
        }

        if (appCompatTextView != null) {
            // Dark text on light accents, light text on dark ones, both at 85% opacity
            int textColor = ColorUtils.calculateLuminance(color) > 0.4d ? Color.BLACK : Color.WHITE;
            // Color.argb with float channels needs API 26, so older releases take the int
            // overload, where 0.85 × 255 = 216.75 is truncated to alpha 216. For an accent of
            // Color.YELLOW the luminance is about 0.93, above 0.4, so the label is black; for
            // Color.BLUE it is about 0.07, so the label is white.
            appCompatTextView.setTextColor(Build.VERSION.SDK_INT >= 26
                    ? Color.argb(0.85f, Color.red(textColor) / 255f, Color.green(textColor) / 255f, Color.blue(textColor) / 255f)
                    : Color.argb((int) (0.85f * 255f), Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            throw null;
        }
    }

    public final void setIcon(Drawable icon) {
        AppCompatImageView appCompatImageView = this.icon;
        if (appCompatImageView != null) {
            appCompatImageView.setImageDrawable(icon);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("icon");
            throw null;
        }
    }

    public final void setIcon(int icon) {
        // Resolves the resource id to a Drawable through the view's context, then takes the same
        // path as the Drawable overload.
        setIcon(getContext().getDrawable(icon));
    }

    public final void setText(CharSequence text) {
        AppCompatTextView appCompatTextView = this.textView;
        if (appCompatTextView != null) {
            appCompatTextView.setText(text);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            throw null;
        }
    }

    public final void setTextSize(float textSize) {
        AppCompatTextView appCompatTextView = this.textView;
        if (appCompatTextView != null) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is taken in raw pixels rather than
            // scaled sp.
            appCompatTextView.setTextSize(0, textSize);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            throw null;
        }
    }

    public final void setTypeface(Typeface typeface) {
        AppCompatTextView appCompatTextView = this.textView;
        if (appCompatTextView != null) {
            appCompatTextView.setTypeface(typeface);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            throw null;
        }
    }

    public StatusBarIconWithText(Context context, AttributeSet attributeSet, int i) {
        // Bit 2 of the last argument drops the attributes. The two-argument constructor passes 4
        // (4 & 2 = 0) and keeps them, while the one-argument constructor passes 6 (6 & 2 = 2) and
        // passes null. The value is never used as a style attribute, which is always 0.
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
    }

    public StatusBarIconWithText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public StatusBarIconWithText(Context context) {
        this(context, (AttributeSet) null, 6);
    }
}
