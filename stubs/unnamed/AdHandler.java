// Stand-in for the app's ad handler (ad services are not rebuilt here): it would show ads over the
// screen it is given; no ad ever loads.
package unnamed;

import android.app.Activity;

public final class AdHandler {

    public void attachActivity(Activity activity) {
    }
}
