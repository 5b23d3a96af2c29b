/*
 * Persists the slider order as comma-joined names in the app's shared preferences and turns those
 * names back into SliderType values. toSliderNames and parseSliders are inverse mappings that must
 * agree. loadEnabledSliders reads what saveEnabledSliders writes and falls back to the full
 * default order when nothing is stored. Saving here does not touch SliderManager, whose list
 * changes through its updateSliders.
 */
package com.evrelix.statusbar.slider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import unnamed.PrefsNames;

/**
 * The order of the sliders, stored as comma-separated names: the enabled ones under
 * "enabled_sliders" (the first is the main slider) and the disabled ones under "disabled_sliders".
 */
public final class SliderUtil {

    /**
     * Stores a comma-separated list of the names from toSliderNames. apply() writes
     * asynchronously.
     */
    public static void saveDisabledSliders(List<SliderType> disabledSliders, Context context){
        LinkedList<String> out = toSliderNames(disabledSliders);
        String  joined = TextUtils.join(",", out);
        // Mode 0 is MODE_PRIVATE, and the file name comes from PrefsNames so every reader of these
        // keys opens the same file.
        android.content.SharedPreferences prefs = context.getSharedPreferences(PrefsNames.getName(context), 0);
        prefs.edit().putString("disabled_sliders", joined).apply();
    }


    /**
     * Overwrites the stored list under "enabled_sliders", which loadEnabledSliders reads back.
     * apply() writes asynchronously.
     */
    public  static void saveEnabledSliders(List<SliderType> enabledSliders, Context context){
        LinkedList<String> out = toSliderNames(enabledSliders);
        String  joined = TextUtils.join(",", out);

        android.content.SharedPreferences prefs = context.getSharedPreferences(PrefsNames.getName(context), 0);
        prefs.edit().putString("enabled_sliders", joined).apply();
    }

    /**
     * Names not listed here are dropped silently, and duplicates are kept.
     */
    public static LinkedList<SliderType> parseSliders(List<String> names) {
        LinkedList<SliderType> sliders = new LinkedList<>();
        for (String name : names) {
            // A switch on a String throws NullPointerException for a null element. The names from
            // split are never null.
            switch (name) {
                case "call_volume":
                    sliders.add(SliderType.VOLUME_INCALL);
                    break;
                case "alarm_volume":
                    sliders.add(SliderType.VOLUME_ALARM);
                    break;
                case "media_volume":
                    sliders.add(SliderType.VOLUME_MEDIA);
                    break;
                case "brightness":
                    sliders.add(SliderType.BRIGHTNESS);
                    break;
                case "notification_volume":
                    sliders.add(SliderType.VOLUME_NOTIFICATION);
                    break;
                case "ring_volume":
                    sliders.add(SliderType.VOLUME_RING);
                    break;
                default:
                    break;
            }
        }
        // Keeps the stored order; for example "media_volume,brightness" gives [VOLUME_MEDIA,
        // BRIGHTNESS], which makes media the main slider.
        return sliders;
    }

    /**
     * The mapping follows SliderType ordinals, so reordering its constants changes the names
     * written. These names must match the ones parseSliders reads back.
     */
    public static LinkedList<String> toSliderNames(List<SliderType> sliders) {
        LinkedList<String> names = new LinkedList<>();
        for (SliderType slider : sliders) {
            switch (slider.ordinal()) {
                case 0:
                    names.add("brightness");
                    break;
                case 1:
                    names.add("media_volume");
                    break;
                case 2:
                    names.add("notification_volume");
                    break;
                case 3:
                    names.add("ring_volume");
                    break;
                case 4:
                    names.add("alarm_volume");
                    break;
                case 5:
                    names.add("call_volume");
                    break;
                default:
                    // Reached only if a constant is added to SliderType without a case here.
                    throw new NoWhenBranchMatchedException();
            }
        }
        return names;
    }

    /**
     * With no stored value, all six sliders are enabled in this order. Unknown names in a stored
     * list are skipped by parseSliders.
     */
    public static LinkedList<SliderType> loadEnabledSliders(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PrefsNames.getName(context), 0);
        // Null only when nothing was ever saved, which is different from a saved empty list.
        String enabled = prefs.getString("enabled_sliders", null);
        // A list saved empty loads back empty, because the single blank entry from the split
        // matches no name. Only a missing key brings back the defaults.
        return parseSliders(enabled != null ? Arrays.asList(enabled.split(","))
                : getDefaultSliderNames());
    }

    public static List<String> getDefaultSliderNames() {
        // Arrays.asList gives a fixed-size list; parseSliders only reads it.
        return Arrays.asList(new String[]{"brightness", "media_volume", "notification_volume", "ring_volume",
                "alarm_volume", "call_volume"});
    }
}
