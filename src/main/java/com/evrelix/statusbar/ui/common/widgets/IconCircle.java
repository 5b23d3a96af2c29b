/*
 * Wraps an inflated icon layout in a FrameLayout and sets it up from two XML attributes. The
 * constructor reads them and passes them to setIcon and setIconTint, which can also be called
 * later. setIconTint colours the icon and derives a faint circle background from the same colour.
 */
package com.evrelix.statusbar.ui.common.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.databinding.IconCircleBinding;

/**
 * Circle-backed icon. XML attributes from R.styleable.IconCircle are read by index: 0 is the
 * drawable, 1 the tint colour.
 */
public final class IconCircle extends FrameLayout {

    public IconCircleBinding binding;

    public IconCircle(Context context) {
        this(context, null);
    }

    public IconCircle(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public IconCircle(Context context, AttributeSet attrSet, int defStyleAttr) {
        super(context, attrSet, defStyleAttr);

        // The binding is inflated without a parent and then attached by addView, so its root gets
        // FrameLayout's default layout params.
        binding = IconCircleBinding.inflate(LayoutInflater.from(context));
        addView(binding.getRoot());

        TypedArray a = context.obtainStyledAttributes(attrSet, R.styleable.IconCircle);

        setIcon(a.getDrawable(0));
        // A missing tint attribute yields 0. The icon is then tinted fully transparent and the
        // circle becomes black at 15% alpha.
        setIconTint(a.getColor(1, 0));

        // Recycled only after both reads, because the TypedArray goes back to a shared pool.
        a.recycle();
    }

    public final void setIcon(Drawable icon) {
        binding.icon.setImageDrawable(icon);
    }

    public final void setIconTint(int color) {
        ImageViewCompat.setImageTintList(binding.icon, ColorStateList.valueOf(color));
        ImageView icon = binding.icon;
        // The circle behind the icon uses the tint colour at 15% alpha
        int backgroundColor;
        // The float overload of Color.argb exists from API 26. Both branches keep only the red,
        // green and blue channels of color, so any alpha it carries is dropped.
        if (Build.VERSION.SDK_INT >= 26) {
            float max = 255;
            backgroundColor = Color.argb(0.15f, Color.red(color) / max,
                    Color.green(color) / max, Color.blue(color) / max);
        } else {
            // Alpha here is (int) (0.15f * 255.0f) = (int) 38.25 = 38 out of 255.
            backgroundColor = Color.argb((int) (0.15f * 255.0f), Color.red(color),
                    Color.green(color), Color.blue(color));
        }
        icon.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
    }
}
