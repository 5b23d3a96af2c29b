/*
 * Follows one scroll animation: the cancel callback sets a flag that the end callback checks. The
 * flag is needed because an Animator also reports its end after a cancel.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evrelix.statusbar.service.ui.ticker.styles.TickerScrollHorizontal;

/**
 * The end of a TickerScrollHorizontal scroll (kind 1): the end of the text stays for the wait
 * delay, then the ticker reports its finish. A cancelled scroll (onDestroy) goes no further.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {

    public final TickerScrollHorizontal ticker;
    public final int kind;
    public boolean cancelled;

    public AnimatorEndListener(TickerScrollHorizontal ticker, int kind) {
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
        // Uses the ticker's own handler, runnable and delay, read at the moment the scroll ends.
        ticker.getEndDelayHandler().postDelayed(ticker.getEndRunnable(), ticker.getWaitDelay());
    }
}
