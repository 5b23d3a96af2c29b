/*
 * Maps each slider to its display name through a string table indexed by ordinal, so LABELS must
 * list its strings in SliderType's constant order.
 */
package com.evrelix.statusbar.slider;

import android.content.Context;

import com.evrelix.statusbar.R;

/** The names that the slider screens show. */
public final class SliderLabelUtil {
    private static final int[] LABELS = {
            R.string.slider_brightness, R.string.slider_media_volume, R.string.slider_notification_volume,
            R.string.slider_ring_volume, R.string.slider_alarm_volume, R.string.slider_in_call_volume
    };

    public static String getLabel(SliderType type, Context context) {
        // A constant with no entry in LABELS makes this index fail.
        return context.getString(LABELS[type.ordinal()]);
    }
}
