/*
 * Drives a rotating ticker forward from the ends of its slides: a finished slide-out removes that
 * view and may report the end, and a finished slide-in promotes the arrived view and calls
 * showNextView. All state lives in the ticker's public fields.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.evrelix.statusbar.service.ui.ticker.styles.TickerRotating;

/**
 * The end of a TickerRotating slide. Kind 0: the outgoing line has left; it is removed, and after
 * the last line the ticker reports its finish. Kind 1: the incoming line has arrived; it becomes
 * the current line, whose slide out is scheduled while first still holds, and the next line
 * follows. A cancelled slide (onDestroy) goes no further.
 */
public final class TickerRotatingAnimatorListener extends AnimatorListenerAdapter {

    public final TickerRotating ticker;
    public final int kind;
    /**
     * Set by onAnimationCancel, which Android calls before onAnimationEnd, so the end handler can
     * stop.
     */
    public boolean cancelled;

    public TickerRotatingAnimatorListener(TickerRotating ticker, int kind) {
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
            // The removed view is the animator's target, so this listener has to be attached to an
            // ObjectAnimator that animates that view.
            ticker.removeView((View) ((ObjectAnimator) animation).getTarget());
            if (ticker.onFinalView && ticker.tickerListener != null) {
                ticker.tickerListener.onTickerFinished(ticker);
            }
        } else {
            // first is copied before it is cleared two steps later; swapping that order would
            // always copy false.
            ticker.firstViewInMiddle = ticker.first;
            ticker.currentTextView = ticker.nextTextView;
            ticker.animatorCurrent = ticker.getCurrentViewAnimator();
            ticker.first = false;
            ticker.showNextView();
        }
    }
}
