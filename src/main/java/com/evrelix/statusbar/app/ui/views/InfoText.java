/*
 * Wraps one inflated TextView and styles it from XML attributes: the text comes from index 1 of
 * the INFO_TEXT attributes, and one color from index 0 (default -1, opaque white) is applied to
 * the text and, through a SRC_ATOP filter, to each compound drawable.
 */
package com.evrelix.statusbar.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrelix.statusbar.R;

import unnamed.Styleables;

public final class InfoText extends FrameLayout {
    public final TextView textView;

    public InfoText(Context context) {
        // 6 has bit 2 set, so the attribute set, already null here, is dropped; the two-argument
        // constructor passes 4, which leaves bit 2 clear and keeps XML attributes.
        this(context, null, 6);
    }

    public InfoText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    // Bit 2 of the mask drops the attribute set.
    public InfoText(Context context, AttributeSet attributeSet, int defaultStyleAttr) {
        super(context, (defaultStyleAttr & 2) != 0 ? null : attributeSet, 0);

        View inflate = View.inflate(context, R.layout.info_text, null);
        this.textView = (TextView) inflate;
        addView(this.textView);

        int[] attrs = Styleables.INFO_TEXT;
        TypedArray typedArray = context.obtainStyledAttributes((defaultStyleAttr & 2) != 0 ? null : attributeSet, attrs, 0, 0);

        this.textView.setText(typedArray.getString(1));
        int color = typedArray.getColor(0, -1);
        Drawable[] compoundDrawables = this.textView.getCompoundDrawables();

        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }

        this.textView.setTextColor(color);
        typedArray.recycle();
    }
}
