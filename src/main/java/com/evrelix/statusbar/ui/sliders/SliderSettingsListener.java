/*
 * Implementers need to handle only resetAutoChangeSwitch, which takes and returns nothing.
 */
package com.evrelix.statusbar.ui.sliders;

/** The main slider settings, as the slider screen's reset sees them. */
public interface SliderSettingsListener {
    void resetAutoChangeSwitch();
}
