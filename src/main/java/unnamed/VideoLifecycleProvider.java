/*
 * Exposes the listener that receives video lifecycle callbacks.
 */
package unnamed;

public interface VideoLifecycleProvider {
     VideoLifecycleListener getVideoLifecycleCallbacks();
}
