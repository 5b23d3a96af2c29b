// Stand-in for the maker's preference library (com.evrelix.preferences, not published): a preference row
// that shows an icon at its end, written from the app's calls.
package com.evrelix.preferences;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class IconPreference extends Preference {
    public Drawable iconDrawable;
    /** The icon's view while the row is shown, else null. */
    public AppCompatImageView iconView;
    private Integer iconTint;

    public IconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tints the icon, or shows its own colours for null. */
    public void setIconTint(Integer tint) {
        iconTint = tint;
        if (iconView != null) {
            ImageViewCompat.setImageTintList(iconView, tint == null ? null : ColorStateList.valueOf(tint));
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ViewGroup frame = (ViewGroup) holder.findViewById(android.R.id.widget_frame);
        frame.removeAllViews();
        frame.setVisibility(View.VISIBLE);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getContext().getResources().getDisplayMetrics());
        iconView = new AppCompatImageView(getContext());
        frame.addView(iconView, new ViewGroup.LayoutParams(size, size));
        iconView.setImageDrawable(iconDrawable);
        setIconTint(iconTint);
    }
}
