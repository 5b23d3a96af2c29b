/*
 * Two target states that drive IndicatorOverlay's slide in or out.
 */
package unnamed;

/**
 * Where IndicatorOverlay moves its indicator to: OFF_SCREEN slides it out above the screen,
 * ON_SCREEN adds it and slides it in.
 */
public enum IndicatorState {
    OFF_SCREEN,
    ON_SCREEN
}
