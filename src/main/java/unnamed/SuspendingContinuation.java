/*
 * Holds resumption state for SuspendingSource.collect: invokeSuspend records the resumed value,
 * sets the top bit of stateBits and calls collect again with this same object, leaving its other
 * fields for collect to read and fill.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class SuspendingContinuation extends ContinuationBase {
    public int stateBits;
    public Object result;
    public final SuspendingSource owner;
    public FlowHandle flow;
    public CollectorHandle collector;
    public Iterator iterator;
    public Map map;
    public Object key;
    public Map results;

    public SuspendingContinuation(SuspendingSource owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        stateBits |= Integer.MIN_VALUE;
        return this.owner.collect(this);
    }
}
