// Stand-in for one of the app's ad slots (ad services are not rebuilt here): it shows no ad, and
// removeAds() empties the container it was given.
package com.evrelix.statusbar.app.controller.ads;

import android.view.ViewGroup;

public final class SingleAdController {
    private final ViewGroup container;

    public SingleAdController(ViewGroup container) {
        this.container = container;
    }

    public void removeAds() {
        container.removeAllViews();
    }
}
