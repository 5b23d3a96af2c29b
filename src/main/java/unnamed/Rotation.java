/*
 * Three values that ProviderListeners.refresh derives from the two rotation settings.
 */
package unnamed;

/**
 * The rotation lock: locked in portrait, locked in landscape, or rotating automatically.
 */
public enum Rotation {
    PORTRAIT, LANDSCAPE, AUTO_ROTATE
}
