// Stand-in for the maker's decimal slider preference (com.evrelix.preferences, not published), written
// from its callers: a row that stores a float under its key, from minValue to maxValue in steps of
// stepSize; a tap opens the slider.
package com.evrelix.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.evrelix.statusbar.R;

public class DecimalSeekBarPreference extends Preference {

    private final float minValue;
    private final float maxValue;
    private final float stepSize;
    private float value;

    public DecimalSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DecimalSeekBarPreference);
        minValue = a.getFloat(R.styleable.DecimalSeekBarPreference_minValue, 0f);
        maxValue = a.getFloat(R.styleable.DecimalSeekBarPreference_maxValue, 1f);
        stepSize = a.getFloat(R.styleable.DecimalSeekBarPreference_stepSize, 0.1f);
        a.recycle();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getFloat(index, minValue);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        value = getPersistedFloat(defaultValue == null ? minValue : (Float) defaultValue);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        persistFloat(value);
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        return String.valueOf(value);
    }

    @Override
    protected void onClick() {
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(Math.round((maxValue - minValue) / stepSize));
        seekBar.setProgress(Math.round((value - minValue) / stepSize));
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setView(seekBar)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    float chosen = minValue + seekBar.getProgress() * stepSize;
                    if (callChangeListener(chosen)) setValue(chosen);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
