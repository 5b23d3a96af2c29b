/*
 * Holds binding state for one component: the service binder, a bound flag starting false, a queue
 * of pending requests and a bind-attempt counter starting at zero.
 */
package unnamed;

import android.support.v4.app.INotificationSideChannel;
import android.content.ComponentName;

import java.util.ArrayDeque;

public final class ServiceBinding {
    public INotificationSideChannel serviceBinder;
    public boolean bound = false;
    public final ArrayDeque pendingRequests = new ArrayDeque();
    public int bindAttempts = 0;
    public final ComponentName componentName;

    public ServiceBinding(ComponentName componentName) {
        this.componentName = componentName;
    }
}
