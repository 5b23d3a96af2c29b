/*
 * Captures a context, key, view and activity together with a mode, and on call invokes one of two
 * methods on the owner with them. Mode 0 runs f; every other mode runs e.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.concurrent.Callable;

public final class ModeCallable implements Callable {
    public final int mode;
    public final ads_mobile_sdk.vq2 owner;
    public final Context context;
    public final String key;
    public final View view;
    public final Activity activity;

    public ModeCallable(ads_mobile_sdk.vq2 owner, Context context, String key, View view, Activity activity, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
        this.key = key;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final Object call() {
        // Any mode other than 0, not just 1, falls through to e, so an unexpected value still runs
        // e instead of failing.
        switch (this.mode) {
            case 0:
                return this.owner.f(this.context, this.key, this.view, this.activity);
            case 1:
            default:
                return this.owner.e(this.context, this.key, this.view, this.activity);
        }
    }
}
