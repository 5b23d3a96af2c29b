/*
 * ProviderListeners calls this on each registered listener at every refresh.
 */
package unnamed;

public interface RotationListener {
    void onRotationChanged(Rotation rotation);
}
