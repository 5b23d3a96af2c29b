package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView;

/**
 * Frames of the battery bar's animations, chosen by kind. Kind 0 is the charging pulse: the bar's
 * end moves by the animated value around its width for the level. Kind 1 paints the fading colour.
 */
public final class BarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BatteryBarView view;
    public final int kind;

    public BarUpdateListener(BatteryBarView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        View progressBar = view.getProgressBar();
        if (kind == 0) {
            // Never below 0: a negative width would read as MATCH_PARENT or WRAP_CONTENT.
            progressBar.getLayoutParams().width = Math.max(0, view.getProgressBarWidth() + value);
            progressBar.requestLayout();
        } else {
            view.setCurrentColor(value);
            progressBar.setBackgroundColor(value);
        }
    }
}
