/*
 * Three states, so an icon hidden for space stays distinct from a disabled one.
 */
package unnamed;

/**
 * ENABLED_ELLIPSIS is an enabled icon hidden for lack of space; DISABLED is an icon its state turned off.
 */
public enum IconVisibility {
    ENABLED, ENABLED_ELLIPSIS, DISABLED
}
