// Stand-in for the maker's range preference (com.evrelix.preferences, not published), written from its
// callers: a row whose two values, a low and a high level from 0 to 100, are stored under their own keys
// (attributes keyLow and keyHigh, defaults defaultLow and defaultHigh); a tap opens two sliders.
package com.evrelix.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.evrelix.statusbar.R;

public class RangePreference extends Preference {

    private final String keyLow;
    private final String keyHigh;
    private final int defaultLow;
    private final int defaultHigh;

    public RangePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangePreference);
        keyLow = a.getString(R.styleable.RangePreference_keyLow);
        keyHigh = a.getString(R.styleable.RangePreference_keyHigh);
        defaultLow = a.getInt(R.styleable.RangePreference_defaultLow, 0);
        defaultHigh = a.getInt(R.styleable.RangePreference_defaultHigh, 100);
        a.recycle();
    }

    public int getLow() {
        return getSharedPreferences().getInt(keyLow, defaultLow);
    }

    public int getHigh() {
        return getSharedPreferences().getInt(keyHigh, defaultHigh);
    }

    /** Stores both values; listeners of the shared preferences are told of each key. */
    public void setValues(int low, int high) {
        getSharedPreferences().edit().putInt(keyLow, low).putInt(keyHigh, high).apply();
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        return getSharedPreferences() == null ? super.getSummary() : getLow() + "% – " + getHigh() + "%";
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        SeekBar low = new SeekBar(context);
        SeekBar high = new SeekBar(context);
        low.setProgress(getLow());
        high.setProgress(getHigh());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 24, 48, 0);
        layout.addView(low);
        layout.addView(high);
        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        setValues(Math.min(low.getProgress(), high.getProgress()), Math.max(low.getProgress(), high.getProgress())))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
