/*
 * Pairs a RegistryListener, fixed at construction, with an untyped ArrayList of items that starts
 * empty.
 */
package unnamed;

import java.util.ArrayList;

public final class CallbackRegistry {
    public final ArrayList items = new ArrayList();
    public final RegistryListener listener;

    public CallbackRegistry(RegistryListener listener) {
        this.listener = listener;
    }
}
