// Stand-in for the app's ad controller registry (ad services are not rebuilt here): no ad is ever shown,
// so no controller registers and the instance stays null until something sets it.
package app.core.main.ui.controller.ads;

import com.evrelix.statusbar.app.controller.ads.SingleAdController;
import java.util.ArrayList;
import java.util.List;

public final class AdControllerManager {
    public static AdControllerManager instance;

    private final List<SingleAdController> controllers = new ArrayList<>();

    public Iterable<SingleAdController> getControllers() {
        return controllers;
    }
}
