/*
 * Receives the adapter's own list, not a copy, after each drag ends.
 */
package com.evrelix.statusbar.ui.sliders.list;

import java.util.List;

/** Told the rows of the slider list after the user moved one. */
public interface SliderOrderListener {
    void onSliderOrderChanged(List<SliderListItem> listDatas);
}
