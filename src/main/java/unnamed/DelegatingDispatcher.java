/*
 * Wraps a TaskDispatcher under a display name: the three dispatch calls go straight to the wrapped
 * dispatcher, while timeouts and delayed resumes go to that dispatcher when it also implements
 * DelayScheduler and to DefaultDelay.instance otherwise. toString returns only the name.
 */
package unnamed;

public final class DelegatingDispatcher extends TaskDispatcher implements DelayScheduler {
    public final DelayScheduler delegate;
    public final TaskDispatcher dispatcher;
    public final String name;

    public DelegatingDispatcher(TaskDispatcher dispatcher, String name) {
        DelayScheduler delay;
        this.dispatcher = dispatcher;
        this.name = name;
        // The delay target is chosen once here; a dispatcher without DelayScheduler has all its
        // timeouts and resumes handled by the shared default instead.
        if (dispatcher instanceof DelayScheduler) {
            delay = (DelayScheduler) dispatcher;
        } else {
            delay = null;
        }
        if (delay == null) {
            delay = DefaultDelay.instance;
        }
        this.delegate = delay;
    }

    @Override // unnamed.DelayScheduler
    public final DisposableTask scheduleTimeout(long j, Runnable runnable, TaskContext context) {
        return this.delegate.scheduleTimeout(j, runnable, context);
    }

    @Override // unnamed.TaskDispatcher
    public final void dispatch(TaskContext context, Runnable runnable) {
        this.dispatcher.dispatch(context, runnable);
    }

    @Override // unnamed.TaskDispatcher
    public final void dispatchYield(TaskContext context, Runnable runnable) {
        this.dispatcher.dispatchYield(context, runnable);
    }

    @Override // unnamed.TaskDispatcher
    public final boolean isDispatchNeeded(TaskContext context) {
        return this.dispatcher.isDispatchNeeded(context);
    }

    @Override // unnamed.DelayScheduler
    public final void scheduleResume(long j, ResumableTask continuation) {
        this.delegate.scheduleResume(j, continuation);
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
