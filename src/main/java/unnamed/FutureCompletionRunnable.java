/*
 * Moves a finished source future's result into the future that was waiting on it. run acts only
 * while the owner's value is still this runnable, which means the owner was not completed or
 * cancelled in between. It then swaps in the source's value by compare-and-set and completes the
 * owner only if that swap succeeds.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureCompletionRunnable implements Runnable {
    public final AbstractFutureBase owner;
    public final ListenableFuture future;

    public FutureCompletionRunnable(AbstractFutureBase owner, ListenableFuture future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public final void run() {
        AbstractFutureBase owner = this.owner;
        if (owner.value == this) {
            Object valueToSet = AbstractFutureBase.getFutureValue(this.future);
            if (AbstractFutureBase.atomicHelper.casValue(owner, this, valueToSet)) {
                AbstractFutureBase.complete(owner, false);
            }
        }
    }
}
