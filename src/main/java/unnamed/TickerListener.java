/*
 * A callback through which a ticker style reports that it has finished.
 */
package unnamed;

/**
 * Told when a ticker style has shown its last line (onFinished in the Kotlin copies).
 */
public interface TickerListener {
    void onTickerFinished(TickerView2 ticker);
}
