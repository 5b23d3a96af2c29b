/*
 * Carries, as its message, the reason a text could not be split.
 */
package unnamed;

/**
 * Thrown by TickerView2.ellipsize for a text it cannot split (TextSplitException).
 */
public final class EllipsizeException extends Exception {
    public EllipsizeException(String message) {
        super(message);
    }
}
