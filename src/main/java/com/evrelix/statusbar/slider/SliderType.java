/*
 * Lists the six slider kinds; their declaration order is the ordinal that label and name tables
 * index by.
 */
package com.evrelix.statusbar.slider;

/**
 * A slider: the screen brightness or the volume of a stream. SliderUtil stores them by name and
 * IndicatorView picks their icons by ordinal, so the order is fixed.
 */
public enum SliderType {
    BRIGHTNESS,
    VOLUME_MEDIA,
    VOLUME_NOTIFICATION,
    VOLUME_RING,
    VOLUME_ALARM,
    VOLUME_INCALL
}
