/*
 * Moves a fading ticker on when one of its fades ends, chaining fade-in to fade-out and fade-out
 * to the next line, with all state kept on the ticker's public fields.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evrelix.statusbar.service.ui.ticker.styles.TickerFading;

/**
 * The end of a TickerFading fade. Kind 0 (fade-in) starts the line's fade-out; kind 1 (fade-out)
 * removes the line and shows the next. A cancelled fade (onDestroy) goes no further.
 */
public final class TickerFadeListener extends AnimatorListenerAdapter {

    public final TickerFading ticker;
    public final int kind;
    /**
     * Android calls onAnimationEnd after onAnimationCancel, so this flag is what stops a cancelled
     * fade from chaining on.
     */
    public boolean cancelled;

    public TickerFadeListener(TickerFading ticker, int kind) {
        this.ticker = ticker;
        this.kind = kind;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) return;
        if (kind == 0) {
            ticker.animator = ticker.getFadeOutAnimator();
            ticker.animator.start();
        } else {
            ticker.removeView(ticker.textView);
            // first is cleared before showNextView runs, so the next line is shown with it already
            // false.
            ticker.setFirst(false);
            ticker.showNextView();
        }
    }
}
