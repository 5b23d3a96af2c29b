/*
 * A concrete RemoteProxy that passes its binder, descriptor and kind straight up.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy extends RemoteProxy {
    public ServiceProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }
}
