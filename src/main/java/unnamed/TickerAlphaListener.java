/*
 * Attached to a TickerView fade animator, it acts only when built with callListener true. In that
 * case it marks the view not running and passes the view's tickerInterface to its tickerListener,
 * if one is set. A fade built with callListener false ends with no effect, so only a ticker-ending
 * fade reports completion.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evrelix.statusbar.service.ui.ticker.TickerView;

/**
 * The end of a TickerView fade. A fade-out that ends a ticker (callListener) clears running and
 * tells the view's owner; a cancelled animator also ends, so an earlier fade-out still tells.
 */
public final class TickerAlphaListener extends AnimatorListenerAdapter {

    public final boolean callListener;
    public final TickerView tickerView;

    public TickerAlphaListener(boolean callListener, TickerView tickerView) {
        this.callListener = callListener;
        this.tickerView = tickerView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!callListener) return;
        tickerView.running = false;
        // The listener is read once into a local, so the null check and the call use the same
        // object.
        TickerListener listener = tickerView.tickerListener;
        if (listener != null) {
            listener.onTickerFinished(tickerView.tickerInterface);
        }
    }
}
