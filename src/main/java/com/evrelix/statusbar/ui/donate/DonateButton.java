/*
 * Donation button made of a title, an icon circle and a price label. The title and icon are filled
 * from XML attributes at construction, and setPrice fills in the price later.
 */
package com.evrelix.statusbar.ui.donate;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.databinding.DonateBtnBinding;

public final class DonateButton extends FrameLayout {

    public DonateBtnBinding binding;

    public DonateButton(Context context) {
        this(context, null);
    }

    public DonateButton(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public DonateButton(Context context, AttributeSet attrSet, int defStyleAttr) {
        super(context, attrSet, defStyleAttr);
        binding = DonateBtnBinding.inflate(LayoutInflater.from(context));
        addView(binding.getRoot());

        TypedArray a = context.obtainStyledAttributes(attrSet, R.styleable.DonateButton);

        // Attribute indices are read by position: 2 is the title, 0 the icon drawable and 1 the
        // tint colour. A missing tint gives 0.
        binding.title.setText(a.getString(2));
        binding.icon.setIcon(a.getDrawable(0));
        binding.icon.setIconTint(a.getColor(1, 0));

        // Recycled only after all three reads.
        a.recycle();
    }

    public final void setPrice(String price) {
        binding.price.setText(price);
    }
}
