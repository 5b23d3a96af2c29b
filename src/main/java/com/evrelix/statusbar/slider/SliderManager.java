/*
 * Reads and writes slider values and picks which slider a drag on the bar drives. Brightness goes
 * to the system setting and every other type to an AudioManager stream. The object is built once
 * with a context and published in the static instance until onDestroy clears it, so other code
 * reaches the live manager through that field. The enabled list is loaded from preferences at
 * construction and replaced wholesale by updateSliders. Values cross this class as percents,
 * scaled to 0-255 for brightness and to each stream's maximum for volumes.
 */
package com.evrelix.statusbar.slider;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.evrelix.statusbar.ui.sliders.MainSliderFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.Destroyable;

/**
 * The sliders of the running status bar: the enabled ones in their order, the first being the
 * main slider, and their values. instance is set while the accessibility service runs.
 */
public final class SliderManager implements Destroyable {
    /**
     * Null before construction and after onDestroy, so readers must check it.
     */
    public static SliderManager instance;

    public final Context context;
    public final AudioManager audioManager;
    /** With it on, the main slider follows what plays: the in-call volume in a call, the media volume while music plays. */
    public boolean autoChangeMainSlider;
    public List<SliderType> enabledSliders;

    public SliderManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        autoChangeMainSlider = MainSliderFragment.isAutoChangeEnabled(context);
        enabledSliders = SliderUtil.loadEnabledSliders(context);
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
    }

    public void updateSliders(List<SliderType> sliders) {
        // Copies the list, so later changes to the caller's list do not reach the bar.
        enabledSliders = new ArrayList<>(sliders);
    }

    /** The slider a drag on the bar changes, or null when none is enabled. */
    public SliderType getMainSlider() {
        if (autoChangeMainSlider) {
            // The call check comes before the music check, so during a call with music playing the
            // in-call slider wins, but only if that slider is enabled.
            if (audioManager.getMode() == AudioManager.MODE_IN_CALL && enabledSliders.contains(SliderType.VOLUME_INCALL)) {
                return SliderType.VOLUME_INCALL;
            }
            if (audioManager.isMusicActive() && enabledSliders.contains(SliderType.VOLUME_MEDIA)) {
                return SliderType.VOLUME_MEDIA;
            }
        }
        // Without auto change, or when no special case applies, the first enabled slider is the
        // main one.
        return enabledSliders.isEmpty() ? null : enabledSliders.get(0);
    }

    /** The slider's value in percent. */
    public int getValue(SliderType type) {
        if (type == SliderType.BRIGHTNESS) {
            // Integer math truncates: a brightness of 128 gives 12800 / 255 = 50.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) * 100 / 255;
        }
        int stream = getStream(type);
        // Truncates as well: volume 7 of a 15-step stream gives 700 / 15 = 46.
        return audioManager.getStreamVolume(stream) * 100 / audioManager.getStreamMaxVolume(stream);
    }

    /** Sets the slider to the value in percent, kept within 0 to 100; returns the value set. */
    public int setValue(SliderType type, int percent) {
        percent = Math.max(0, Math.min(100, percent));
        if (type == SliderType.BRIGHTNESS) {
            // The int product is divided as a float and then rounded: 50% gives round(127.5) =
            // 128.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Math.round(percent * 255 / 100f));
        } else {
            int stream = getStream(type);
            // Maps back to stream steps: 46% of 15 gives round(6.9) = 7. The flags argument 0
            // shows no system volume UI.
            audioManager.setStreamVolume(stream, Math.round(percent * audioManager.getStreamMaxVolume(stream) / 100f), 0);
        }
        return percent;
    }

    private static int getStream(SliderType type) {
        switch (type) {
            case VOLUME_MEDIA:
                return AudioManager.STREAM_MUSIC;
            case VOLUME_NOTIFICATION:
                return AudioManager.STREAM_NOTIFICATION;
            case VOLUME_RING:
                return AudioManager.STREAM_RING;
            case VOLUME_ALARM:
                return AudioManager.STREAM_ALARM;
            default:
                // VOLUME_INCALL lands here. BRIGHTNESS would too, but both callers handle it
                // before calling this method.
                return AudioManager.STREAM_VOICE_CALL;
        }
    }
}
