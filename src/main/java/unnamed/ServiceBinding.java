package unnamed;

import android.content.ComponentName;

import java.util.ArrayDeque;

/**
 * Binding state for one component. It starts unbound, with zero attempts and an empty queue of
 * pending requests.
 */
public final class ServiceBinding {
    public BoundService serviceBinder;
    public boolean bound = false;
    public final ArrayDeque pendingRequests = new ArrayDeque();
    public int bindAttempts = 0;
    public final ComponentName componentName;

    public ServiceBinding(ComponentName componentName) {
        this.componentName = componentName;
    }
}
