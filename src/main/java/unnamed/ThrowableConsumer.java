/*
 * A Callback that also receives failures as a Throwable through onError.
 */
package unnamed;

public interface ThrowableConsumer extends Callback {
    void onError(Throwable throwable);
}
