/*
 * Listener on the pulse animator. On every end it first restores the width for the level, then
 * switches the shimmer off, both through the view's own methods.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView;

/**
 * The end of the battery bar's charging pulse (kind 0): the bar gets back the width of its level,
 * and a pulse that ran out by itself (a limited repeat count) turns the shimmer off too. A pulse
 * cancelled by toggleShimmer finds the shimmer already off.
 */
public final class BarAnimatorListener extends AnimatorListenerAdapter {
    public final BatteryBarView view;
    public final int kind;

    public BarAnimatorListener(BatteryBarView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This also runs for a cancelled pulse, since an Animator reports its end after a cancel.
        view.updateProgressWidth();
        view.toggleShimmer(0, false);
    }
}
