/*
 * The eight styles have ordinals 0 to 7, and adding a style at the end keeps the existing
 * ordinals.
 */
package unnamed;

/**
 * The icon styles of the status bar. Code switches on the ordinals, so the order stays.
 */
public enum IconStyle {
    AOSP, IOS, MIUI, PIE, ONEUI, MNML, ANDROID_16, PIXEL
}
