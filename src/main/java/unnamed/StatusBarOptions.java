/*
 * Answers both colour queries by calling GlobalConfig.loadGlobalConfig on each query, so the front
 * app never changes the result. The background is customBackgroundColor and the accent is
 * customColor.
 */
package unnamed;

import android.content.Context;

/**
 * The colours of a status bar that is not the running one (the settings preview): the global
 * colours chosen in the settings, whatever app is in front.
 */
public final class StatusBarOptions implements ColorSource {
    public final Context context;
    public final boolean live;

    public StatusBarOptions(Context context, boolean live) {
        this.context = context;
        this.live = live;
    }

    @Override
    public int primaryColor() {
        return GlobalConfig.loadGlobalConfig(context).customBackgroundColor;
    }

    @Override
    public int accentColor() {
        return GlobalConfig.loadGlobalConfig(context).customColor;
    }
}
