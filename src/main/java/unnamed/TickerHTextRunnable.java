/*
 * One Runnable class covers every step TickerHText posts, chosen by the kind fixed at
 * construction; it keeps no state beyond the ticker and that kind.
 */
package unnamed;

import com.evrelix.statusbar.service.ui.ticker.styles.TickerHText;

/**
 * TickerHText's posted steps. Kind 0 shows the next line; 1 gives the HTextView the ticker's text
 * size; 2 gives up on a ticker that was not laid out and reports its finish; 3 starts the lines
 * once the view is attached, looking again every second until it is.
 */
public final class TickerHTextRunnable implements Runnable {

    public final TickerHText ticker;
    public final int kind;

    public TickerHTextRunnable(TickerHText ticker, int kind) {
        this.ticker = ticker;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ticker.showNextText();
                break;
            case 1:
                // Reads the ticker's text size when the step runs, not when it was posted.
                ticker.getHTextView().setTextSize(ticker.getTextSize());
                break;
            case 2:
                TickerListener listener = ticker.getTickerListener();
                if (listener != null) {
                    listener.onTickerFinished(ticker);
                }
                break;
            default:
                // View.getHandler is null while the view is not attached, so the retry goes
                // through the ticker's own handler field instead; any kind other than 0, 1 or 2
                // takes this branch.
                if (ticker.getHandler() == null) {
                    ticker.handler.postDelayed(this, 1000L);
                } else {
                    ticker.showNextText();
                }
                break;
        }
    }
}
