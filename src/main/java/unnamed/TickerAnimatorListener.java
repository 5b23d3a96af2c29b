package unnamed;

import android.animation.ValueAnimator;

import com.evrelix.statusbar.service.ui.ticker.TickerView;

/**
 * One class serves three animators (TickerUpdateListener in TickerView). Kind 0 animates the
 * accent colour and kind 1 the background colour through TickerView, and any other kind fades the
 * view's alpha.
 */
public final class TickerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final TickerView tickerView;

    public TickerAnimatorListener(TickerView view, int kind) {
        this.kind = kind;
        this.tickerView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.kind) {
            case 0:
                TickerView.applyAccentColorFrame(this.tickerView, animator);
                break;
            case 1:
                TickerView.applyBackgroundColorFrame(this.tickerView, animator);
                break;
            default:
                // These getClass() calls throw NullPointerException on a null animator or a null
                // value.
                animator.getClass();
                Object animatedValue = animator.getAnimatedValue();
                animatedValue.getClass();
                // The animator must produce Float values, or this throws ClassCastException.
                this.tickerView.setAlpha(((Float) animatedValue).floatValue());
                break;
        }
    }
}
