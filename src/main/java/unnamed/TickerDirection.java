/*
 * Names the four sides a rotating ticker line can leave toward.
 */
package unnamed;

/**
 * The side a TickerRotating line leaves to (Direction in TickerUtils). Code switches on the
 * ordinals, so the order stays.
 */
public enum TickerDirection {
    LEFT, UP, RIGHT, DOWN
}
