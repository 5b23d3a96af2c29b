/*
 * Holds one row's data; type 1 matches SliderAdapter's header view type. category is the only
 * mutable field, because SliderAdapter.onDragFinished rewrites it on sliders from the header above
 * them.
 */
package com.evrelix.statusbar.ui.sliders.list;

import android.graphics.drawable.Drawable;

import com.evrelix.statusbar.ui.sliders.SlidersReorderActivity;

/**
 * A row of the slider order list: a header (type 1, value its category) or a slider (type 0,
 * value its SliderType) under its category.
 */
public final class SliderListItem {
    public final Object value;
    public final int type;
    public SlidersReorderActivity.SliderCategory category;
    public final String label;
    public final Drawable icon;

    public SliderListItem(Object value, int type, SlidersReorderActivity.SliderCategory category, String label, Drawable icon) {
        this.value = value;
        this.type = type;
        this.category = category;
        this.label = label;
        this.icon = icon;
    }
}
