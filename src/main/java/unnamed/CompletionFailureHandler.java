package unnamed;

/** Links a child to its parent job: the parent's cancellation reaches the child and the child's failure reaches the parent. */
public final class CompletionFailureHandler extends JobListenerNode implements ChildLink {

    public final ChildTask child;

    public CompletionFailureHandler(ChildTask child) {
        this.child = child;
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        // Reports the child's failure to the parent job and returns its answer.
        return getJob().onChildCancelled(cause);
    }

    @Override
    public final boolean isOnCancelling() {
        return true;
    }

    @Override
    public final void handle(Throwable cause) {
        // Hands the parent job to the child rather than the cause.
        this.child.parentCancelled(getJob());
    }
}
