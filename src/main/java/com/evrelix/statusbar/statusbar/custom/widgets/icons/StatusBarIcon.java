/*
 * Wraps a single image child, looked up by the R.id.icon id once inflation finishes, and routes
 * the StatusBarIconView calls for tint, width and height to that child rather than to the frame
 * itself. The child reference stays null until onFinishInflate runs, so every getter and setter
 * that reads it must be called afterwards; before then the null branch ends in a throw instead of
 * returning. Drawables can be handed in directly or by resource id.
 */
package com.evrelix.statusbar.statusbar.custom.widgets.icons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrelix.statusbar.R;

import d0.q.c.DefaultConstructorMarker;
import d0.q.c.Intrinsics;

import v.h.d.e;

import x.app.statusbar.bar.custom.widgets.icons.StatusBarIconView;

public final class StatusBarIcon extends FrameLayout implements StatusBarIconView {
    /**
     * Holds the inflated image child; null until onFinishInflate assigns it, and replaceable
     * through setIcon(AppCompatImageView).
     */
    public AppCompatImageView icon;

    public StatusBarIcon(Context context) {
        // Mask 6 sets bits 2 and 4, so the bridging constructor substitutes a null attribute set
        // and a zero default style.
        this(context, null, 0, 6, null);
    }

    public StatusBarIcon(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and substitutes only the default style 0.
        this(context, attributeSet, 0, 4, null);
    }

    public StatusBarIcon(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // A null context ends construction with a throw, so no instance is returned without one.
        if (context == null) {
            Intrinsics.a("context");
            throw null;
        }
    }

    public /* synthetic */ StatusBarIcon(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Each set mask bit replaces the matching argument with its default: bit 2 the attribute
        // set, bit 4 the style; the marker argument is ignored.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public final AppCompatImageView getIcon() {
        AppCompatImageView appCompatImageView = this.icon;
        if (appCompatImageView != null) {
            return appCompatImageView;
        }
        Intrinsics.b("icon");
        throw null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in layout XML exist only after inflation, which is why the lookup
        // happens here and not in the constructor; a layout whose R.id.icon child is not an
        // AppCompatImageView fails at the cast.
        View findViewById = findViewById(R.id.icon);
        Intrinsics.a(findViewById, "findViewById(R.id.icon)");
        this.icon = (AppCompatImageView) findViewById;
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void setAccentColor(int i) {
        AppCompatImageView appCompatImageView = this.icon;
        if (appCompatImageView != null) {
            // Wrapping one colour in a ColorStateList gives every view state the same tint.
            appCompatImageView.setSupportImageTintList(ColorStateList.valueOf(i));
        } else {
            Intrinsics.b("icon");
            throw null;
        }
    }

    @Override
    public void setHeight(int i) {
        AppCompatImageView appCompatImageView = this.icon;
        if (appCompatImageView != null) {
            // Mutates the existing layout params in place without requesting a layout, so the new
            // size applies when a layout pass next runs.
            appCompatImageView.getLayoutParams().height = i;
        } else {
            Intrinsics.b("icon");
            throw null;
        }
    }

    public final void setIcon(AppCompatImageView appCompatImageView) {
        if (appCompatImageView != null) {
            this.icon = appCompatImageView;
        } else {
            Intrinsics.a("<set-?>");
            throw null;
        }
    }

    @Override
    public void setWidth(int i) {
        AppCompatImageView appCompatImageView = this.icon;
        if (appCompatImageView != null) {
            // Same in-place change as setHeight, applied to the width.
            appCompatImageView.getLayoutParams().width = i;
        } else {
            Intrinsics.b("icon");
            throw null;
        }
    }

    public final void setIcon(int i) {
        // Passes getContext() and the resource id to e.c and hands the result to the Drawable
        // overload, so both overloads end at setImageDrawable.
        setIcon(e.c(getContext(), i));
    }

    public final void setIcon(Drawable drawable) {
        AppCompatImageView appCompatImageView = this.icon;
        if (appCompatImageView != null) {
            appCompatImageView.setImageDrawable(drawable);
        } else {
            Intrinsics.b("icon");
            throw null;
        }
    }
}
