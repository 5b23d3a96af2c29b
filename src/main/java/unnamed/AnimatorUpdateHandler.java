/*
 * Per-frame listener that looks up the bar view through the controller on every frame. It
 * therefore follows the controller's current view rather than one captured earlier.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Frames of the battery bar's fade (kind 1): the animated value is the bar's alpha. A bar turned
 * off meanwhile is left alone.
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final BatteryBarController controller;

    public AnimatorUpdateHandler(int kind, BatteryBarController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = controller.batteryBarView;
        if (view != null) {
            // The animator must produce Float values, or this cast throws ClassCastException.
            view.setAlpha((Float) animation.getAnimatedValue());
        }
    }
}
