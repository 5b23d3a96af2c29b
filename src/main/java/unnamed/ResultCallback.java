/*
 * Receives an operation's outcome: either a result object or a throwable.
 */
package unnamed;

public interface ResultCallback {
    void onFailure(Throwable th);

    void onSuccess(Object result);
}
