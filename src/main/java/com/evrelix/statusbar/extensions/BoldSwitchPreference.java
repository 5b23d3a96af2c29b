/*
 * Draws a switch preference's title in bold until resetState() turns it to normal weight. The flag
 * is only read in onBindViewHolder, so resetState() calls notifyChanged() to have the row bound
 * again.
 */
package com.evrelix.statusbar.extensions;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

/**
 * A switch row that asks for attention (bold title) until resetState() is called, e.g. once the
 * permission it asks for is granted.
 */
public class BoldSwitchPreference extends SwitchPreferenceCompat {
    /**
     * Only resetState changes it, and only to false.
     */
    private boolean bold = true;

    public BoldSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetState() {
        bold = false;
        notifyChanged();
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView title = (TextView) holder.findViewById(android.R.id.title);
        if (title != null) title.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
