/*
 * Pager adapter change listener holding a TabLayout and a mutable autoRefresh flag.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

public final class TabLayoutListener implements PagerAdapterChangeListener {
    public boolean autoRefresh;
    public final TabLayout tabLayout;

    public TabLayoutListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}
