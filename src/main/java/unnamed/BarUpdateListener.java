/*
 * One class serving two callers. BatteryListeners calls onBatteryChanged on the instance built
 * with a controller, and a ValueAnimator calls onAnimationUpdate on the instance built with a
 * view. Each method uses only the field its constructor sets, so calling the other method
 * dereferences null.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView;

/**
 * Two roles under one name. Made with a controller, it is the live bar's battery listener: the bar
 * shows the level, and the charging animation runs while the battery charges and the setting
 * is on. Made with a view, it paints frames of the bar's animations, chosen by kind: kind 0 is the
 * charging pulse, the bar's end moved by the animated value around its width for the level; kind 1
 * is the fading colour.
 */
public final class BarUpdateListener implements ValueAnimator.AnimatorUpdateListener, BatteryStateListener {
    public final BatteryBarController controller;
    public final BatteryBarView view;
    public final int kind;

    public BarUpdateListener(BatteryBarController controller) {
        this.controller = controller;
        this.view = null;
        this.kind = 0;
    }

    public BarUpdateListener(BatteryBarView view, int kind) {
        this.controller = null;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onBatteryChanged(BatteryState state) {
        // The bar is read on each change, so a bar that has been removed is skipped.
        BatteryBarView bar = controller.batteryBarView;
        if (bar != null) {
            bar.setBarProgress(state.level);
            bar.toggleShimmer(-1, controller.chargingAnimate && state.charging);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Integer values (widths or colours), or this cast fails.
        int value = (Integer) animation.getAnimatedValue();
        View progressBar = view.getProgressBar();
        // Example: a level width of 200 and a value of -30 give 170; a value of -250 gives 0.
        if (kind == 0) {
            // Never below 0: a negative width would read as MATCH_PARENT or WRAP_CONTENT.
            progressBar.getLayoutParams().width = Math.max(0, view.getProgressBarWidth() + value);
            progressBar.requestLayout();
        } else {
            // The colour is stored on the view as well as painted.
            view.setCurrentColor(value);
            progressBar.setBackgroundColor(value);
        }
    }
}
