/*
 * Supplies a TickerView's two colours, both derived from the same per-item bundle, so an
 * implementation can colour each shown notification by the app that posted it.
 */
package unnamed;

import android.os.Bundle;

/**
 * Where a TickerView takes its colours from; the bundle is the view's bundleData (null in the
 * previews). The accent colour is the text colour and the icon tint (getTextColor under the names
 * ThemeColorSource and TickerView.ColorAdapter).
 */
public interface TickerAdapter {
    int getBackgroundColor(Bundle bundle);

    int getAccentColor(Bundle bundle);
}
