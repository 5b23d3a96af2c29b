/*
 * A reusable row for the premium screen, made of an icon, a title and an optional summary, all
 * filled from XML attributes at construction. Child views are looked up once through a lazy
 * id-to-view map. The summary view is kept in its own field and is hidden whenever its text is
 * empty.
 */
package com.evrelix.statusbar.ui.premium.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrelix.statusbar.R;

import java.util.HashMap;

public final class PremiumFeatureItem extends FrameLayout {

    public TextView summaryTv;
    public HashMap<Integer, View> viewCache;

    // >>>> CONSTRUCTORS <<<<<

    public PremiumFeatureItem(Context context) {
        // Both shorter constructors delegate to the three-argument one, so inflation and attribute
        // reading happen in one place.
        this(context, null, 0);
    }

    public PremiumFeatureItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PremiumFeatureItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With a non-null root the layout is attached to this FrameLayout, so its children can be
        // found by findViewById.
        LayoutInflater.from(context).inflate(R.layout.premium_feature_item, this);

        // Attributes are read by index: 0 is the icon, 1 the summary and 2 the title.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PremiumFeatureItem);
        setIcon(attributes.getDrawable(0));
        setTitle(attributes.getString(2));

        // summaryTv has to be assigned before setSummary runs, because setSummary reads the field
        // directly.
        TextView summaryView = (TextView)findCachedView(R.id.feature_desc);
        summaryTv = summaryView;

        setSummary(attributes.getString(1));
        attributes.recycle();
    }

    // >>>> CLASS EXCLUSIVE FUNCTIONS <<<<<

    public View findCachedView(int id) {

        // The map is created on first use, which lets lookups made during construction work.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View cachedView = (View)viewCache.get(id);
        // A missing view is stored as null, so a later call for the same id looks it up again.
        if (cachedView == null) {
            cachedView = findViewById(id);
            viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    public final TextView getSummaryTv() {
        return summaryTv;
    }

    public final void setIcon(Drawable drawable) {
        ImageView iconView = (ImageView)findCachedView(R.id.feature_icon);
        iconView.setImageDrawable(drawable);
    }

    public final void setSummary(String value) {
        TextView summaryView = this.summaryTv;
        // Null or "" hides the summary with GONE, so it takes up no space; for example,
        // setSummary("") collapses the row to the icon and title.
        summaryView.setVisibility(value == null || value.length() == 0 ? View.GONE : View.VISIBLE);
        summaryView.setText(value);
    }

    public final void setSummaryTv(TextView summaryTv) {
        this.summaryTv = summaryTv;
    }

    public final void setTitle(String value) {
        TextView titleView = (TextView)findCachedView(R.id.feature_title);
        titleView.setText(value);
    }

}
