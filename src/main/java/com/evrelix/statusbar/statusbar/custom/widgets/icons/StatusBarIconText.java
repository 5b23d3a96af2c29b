/*
 * Adapts a single text child, found by R.id.text after inflation, to the StatusBarIconView
 * contract so that text can stand where an image icon would. The accent colour becomes the text
 * colour, width requests are overridden to wrap content, and height requests are ignored. The
 * child reference is set only in onFinishInflate, and every setter that touches it throws if it is
 * called before then.
 */
package com.evrelix.statusbar.statusbar.custom.widgets.icons;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrelix.statusbar.R;

import d0.q.c.DefaultConstructorMarker;
import d0.q.c.Intrinsics;

import x.app.statusbar.bar.custom.widgets.icons.StatusBarIconView;

public final class StatusBarIconText extends FrameLayout implements StatusBarIconView {
    /**
     * Assigned only in onFinishInflate; null before that.
     */
    public AppCompatTextView textView;

    public StatusBarIconText(Context context) {
        // Mask 6 makes the bridging constructor use a null attribute set and default style 0.
        this(context, null, 0, 6, null);
    }

    public StatusBarIconText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public StatusBarIconText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (context == null) {
            Intrinsics.a("context");
            throw null;
        }
    }

    /**
     * Mask bit 2 replaces the attribute set with null, bit 4 the style with 0; the marker is
     * unused.
     */
    public /* synthetic */ StatusBarIconText(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation because XML children are not attached before this callback; a
        // child with that id that is not an AppCompatTextView fails at the cast.
        View findViewById = findViewById(R.id.text);
        Intrinsics.a(findViewById, "findViewById(R.id.text)");
        this.textView = (AppCompatTextView) findViewById;
    }

    @Override
    public void setAccentColor(int i) {
        AppCompatTextView appCompatTextView = this.textView;
        if (appCompatTextView != null) {
            appCompatTextView.setTextColor(i);
        } else {
            Intrinsics.b("textView");
            throw null;
        }
    }

    @Override
    public void setHeight(int i) {
    }

    @Override
    public void setWidth(int i) {
        AppCompatTextView appCompatTextView = this.textView;
        if (appCompatTextView != null) {
            // The requested width i is not read; the params are changed in place without a layout
            // request.
            ViewGroup.LayoutParams layoutParams = appCompatTextView.getLayoutParams();
            int wrapContent = 2 | 0xfffffffe;
            // The text always wraps its content, whatever width is requested
            layoutParams.width = -2;
            return;
        }
        Intrinsics.b("textView");
        throw null;
    }

    public final void setText(CharSequence charSequence) {
        // A null text ends in a throw, while an empty sequence is accepted and blanks the
        // displayed text.
        if (charSequence != null) {
            AppCompatTextView appCompatTextView = this.textView;
            if (appCompatTextView != null) {
                appCompatTextView.setText(charSequence);
            } else {
                Intrinsics.b("textView");
                throw null;
            }
        } else {
            Intrinsics.a("text");
            throw null;
        }
    }

    public final void setTextSize(float f) {
        AppCompatTextView appCompatTextView = this.textView;
        if (appCompatTextView != null) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so f is taken as raw pixels rather than sp:
            // 14f means 14 device pixels.
            appCompatTextView.setTextSize(0, f);
        } else {
            Intrinsics.b("textView");
            throw null;
        }
    }

    public final void setTypeface(Typeface typeface) {
        AppCompatTextView appCompatTextView = this.textView;
        if (appCompatTextView != null) {
            // A null typeface is passed straight through to the TextView.
            appCompatTextView.setTypeface(typeface);
        } else {
            Intrinsics.b("textView");
            throw null;
        }
    }
}
