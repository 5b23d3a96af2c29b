// Stand-in for the app's ad controller (ad services are not rebuilt here): no ad ever loads, so an ad
// row it is given stays hidden.
package unnamed;

import com.evrelix.statusbar.app.ui.common.preference.SingleAdPreference;

public final class AdController {

    public void bindAd(SingleAdPreference preference) {
        preference.setVisible(false);
    }
}
