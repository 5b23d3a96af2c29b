/*
 * Runs a function on another future's result and completes itself with the output. run reads the
 * finished input through FutureUtils.getDone, maps cancellation and failures onto this future, and
 * passes the function's output to the subclass through setResult. The two fields are the shared
 * state: run clears inputFuture before reading it and function after applying it, and afterDone
 * clears both. Once they are cleared, any later run returns at its first check.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public abstract class AbstractTransformFuture extends FluentFutureBase implements Runnable {
    public static final int defaultFlags = 0;
    public ListenableFuture inputFuture;
    public Object function;

    public AbstractTransformFuture(ListenableFuture inputFuture, Object function) {
        // getClass on each argument throws NullPointerException for a null input or function.
        inputFuture.getClass();
        this.inputFuture = inputFuture;
        function.getClass();
        this.function = function;
    }

    @Override
    public final void afterDone() {
        ListenableFuture localInputFuture = inputFuture;
        // Only this future's own cancellation is passed on to an input it still holds, with the
        // same interrupt flag.
        if ((value instanceof CancelledState) & localInputFuture != null) {
            localInputFuture.cancel(wasInterrupted());
        }
        inputFuture = null;
        function = null;
    }

    @Override
    public final String pendingToString() {
        ListenableFuture localInputFuture = inputFuture;
        Object localFunction = function;
        String superString = super.pendingToString();
        String resultString = "";
        if (localInputFuture != null) {
            resultString = "inputFuture=[" + localInputFuture + "], ";
        }
        if (localFunction != null) {
            return resultString + "function=[" + localFunction + "]";
        } else {
            return superString != null ? resultString.concat(superString) : null;
        }
    }

    @Override
    public final void run() {
        ListenableFuture localInputFuture = inputFuture;
        Object localFunction = function;
        // The non-short-circuit ors evaluate all three checks; a cancelled future or a cleared
        // field means there is nothing left to do.
        if ((value instanceof CancelledState) | (localInputFuture == null) | (localFunction == null)) {
            return;
        }
        // Cleared first, so afterDone no longer cancels this input once run has taken it.
        inputFuture = null;
        if (localInputFuture.isCancelled()) {
            setFuture(localInputFuture);
        } else {
            Object sourceResult;
            try {
                sourceResult = FutureUtils.getDone(localInputFuture);
            } catch (CancellationException e) {
                cancel(false);
                return;
            } catch (ExecutionException e) {
                setException(e.getCause());
                return;
            } catch (RuntimeException e) {
                setException(e);
                return;
            } catch (Error e) {
                setException(e);
                return;
            }
            Object result;
            try {
                result = applyFunction(localFunction, sourceResult);
            } catch (Throwable t) {
                try {
                    // The interrupt flag is restored before the failure is stored, and finally
                    // drops the function even if setException throws.
                    if (t instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    setException(t);
                } finally {
                    function = null;
                }
                return;
            }
            function = null;
            setResult(result);
        }
    }

    public abstract Object applyFunction(Object function, Object result);

    public abstract void setResult(Object result);
}
