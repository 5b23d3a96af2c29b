/*
 * Resumes a suspended emit call on a FlowOperator: when resumed it stores the result, marks itself
 * resumed and re-enters emit with a null value and itself as the continuation.
 */
package unnamed;

public final class EmitContinuation extends SuspendContinuation {
    public final FlowOperator flowCollector;
    public Object pendingValue;
    public Object result;
    public FlowOperator owner;
    public int stateBits;

    public EmitContinuation(FlowOperator emit, CoroutineContinuation continuation) {
        super(continuation);
        this.flowCollector = emit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this continuation as resumed for emit().
        this.stateBits |= Integer.MIN_VALUE;
        return this.flowCollector.emit(null, this);
    }
}
