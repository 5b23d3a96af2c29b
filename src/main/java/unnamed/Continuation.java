package unnamed;

/**
 * Receives a result through resumeWith and exposes its ContinuationContext.
 */
public interface Continuation {
    ContinuationContext getContext();

    void resumeWith(Object result);
}
