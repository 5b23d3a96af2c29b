/*
 * Scrolls a single line of text sideways inside a HorizontalScrollView that comes from an inflated
 * layout. onFinishInflate looks up the scroll view, its LinearLayout child and the TextView by id,
 * and the getters for these throw if read earlier, so showText and setTextColor need inflation
 * first. showText sets the text, measures the child at its natural width, derives a scroll
 * duration from how many view widths it spans, and starts an ObjectAnimator on scrollX that waits
 * waitDelay before moving. onDestroy cancels that animator, removes any pending endRunnable from
 * endDelayHandler and clears the listener.
 */
package com.evrelix.statusbar.service.ui.ticker.styles;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrelix.statusbar.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.AnimatorEndListener;
import unnamed.DurationScale;
import unnamed.TickerListener;
import unnamed.TickerView2;

public final class TickerScrollHorizontal extends FrameLayout implements TickerView2 {

    public HorizontalScrollView horzScrollView;

    public LinearLayout horzScrollViewChild;

    public TextView textView;

    public float textFirstLineDelay;
    public void setTextFirstLineDelay(float f) {
        textFirstLineDelay = f;
    }
    public float getTextFirstLineDelay() {
        return textFirstLineDelay;
    }

    /**
     * Duration of the scroll in milliseconds, recomputed on every showText call.
     */
    public long textLineShowDuration;

    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, opaque white.
     */
    public int textColor = -1;

    public void setTextLineShowDuration(long textLineShowDuration) {
        this.textLineShowDuration = textLineShowDuration;
    }

    public long getTextLineShowDuration() {
        return textLineShowDuration;
    }

    public float textSpeedMult = 1.0F;

    public void setTextSpeedMult(float f) {
        textSpeedMult = f;
    }

    public float getTextSpeedMult() {
        return textSpeedMult;
    }

    public float baseTextLineShowDurationMult = 1.6F;

    public void setBaseTextLineShowDurationMult(float f) {
        baseTextLineShowDurationMult = f;
    }

    public float getBaseTextLineShowDurationMult() {
        return baseTextLineShowDurationMult;
    }

    public float textSize = 14.0F;

    public void setTextSize(float f) {
        textSize = f;
    }

    public float getTextSize() {
        return textSize;
    }

    public TickerListener tickerListener;

    public void setTickerListener(TickerListener listener) {
        tickerListener = listener;
    }

    public TickerListener getTickerListener() {
        return tickerListener;
    }

    public ObjectAnimator animator;

    /**
     * A no-argument Handler is tied to the Looper of the thread that builds the view; onDestroy
     * removes endRunnable from it.
     */
    public final Handler endDelayHandler = new Handler();

    /**
     * Pause before the scroll starts, 1200 passed through DurationScale.scale for this context,
     * fixed at construction.
     */
    public final long waitDelay;

    /**
     * Reads the listener when it runs, so once onDestroy has cleared it no finish is reported.
     */
    public final Runnable endRunnable = () -> {
        TickerListener listener = getTickerListener();
        if (listener != null) {
            listener.onTickerFinished(this);
        }
    };

    /**
     * As in TickerRotating, bit 2 of flags drops attributeSet: 6 from the one-argument constructor
     * drops it, 4 from the two-argument one keeps it.
     */
    public TickerScrollHorizontal(Context context, AttributeSet attributeSet, int flags) {
        super(context, (flags & 2) != 0 ? null : attributeSet, 0);
        waitDelay = DurationScale.scale(1200.0F, context);
    }

    public long getTransitionDuration() {
        return 350;
    }

    public View getView() {
        return this;
    }

    public void onDestroy() {
        // Drops any pending run of endRunnable before the animator is cancelled and the listener
        // cleared.
        this.endDelayHandler.removeCallbacks(this.endRunnable);

        ObjectAnimator objectAnimator = animator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        this.setTickerListener(null);
    }

    public TickerScrollHorizontal(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    /**
     * Unlike TickerRotating, the whole text goes into one TextView and scrolls as one line.
     */
    @Override
    public void showText(CharSequence text, int mode) {
        TextView textView = this.getTextView();
        textView.setText(text);

        textView.setTextColor(getTextColor());
        textView.setTextSize(getTextSize());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        LinearLayout scrollChild = getHorzScrollViewChild();
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the child measures to its full
        // unconstrained width, which both the duration and the scroll distance rely on.
        scrollChild.measure(0, 0);
        // Number of visible widths the text spans, used to scale the scroll duration
        int hsvWidth = getHorzScrollView().getWidth();
        if (hsvWidth == 0) {
            hsvWidth = getResources().getDisplayMetrics().widthPixels;
        }
        // Integer division: a 2500 px child in a 1000 px view gives 2. Text narrower than the view
        // gives 0 and so a zero-length scroll. Before layout the width is 0, so the display width
        // stands in for it.
        int measuredWidth = getHorzScrollViewChild().getMeasuredWidth() / (hsvWidth != 0 ? hsvWidth : 1);
        if (measuredWidth < 0) {
            measuredWidth = 0;
        }

        // Example: a child spanning 2 view widths gets twice the value computeDuration returns for
        // it.
        this.setTextLineShowDuration(measuredWidth * TickerView2.super.computeDuration(getHorzScrollViewChild()));
        this.animator = this.getScrollAnimator();
        ObjectAnimator objectAnimator = this.animator;
        objectAnimator.start();
    }

    public final ObjectAnimator getScrollAnimator() {
        // Scrolls from 0 to the hidden width: a 2500 px child in a 1000 px scroll view ends at
        // scrollX 1500, bringing its right edge into view. The animator is returned unstarted;
        // showText starts it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this.getHorzScrollView(), "scrollX", 0, getHorzScrollViewChild().getMeasuredWidth() - getHorzScrollView().getMeasuredWidth());
        // ScrollInterpolator: the text moves at an even speed.
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(getTextLineShowDuration());
        objectAnimator.setStartDelay(this.waitDelay);
        objectAnimator.addListener(new AnimatorEndListener(this, 1));
        return objectAnimator;
    }

    /**
     * Throws UninitializedPropertyAccessException until onFinishInflate has set the field; the
     * other two view getters behave the same way.
     */
    public final HorizontalScrollView getHorzScrollView() {
        HorizontalScrollView horizontalScrollView = horzScrollView;
        if (horizontalScrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("horzScrollView");
            throw null;
        }
        return horizontalScrollView;
    }

    public final void setHorzScrollView(HorizontalScrollView scrollView) {
        horzScrollView = scrollView;
    }

    public final LinearLayout getHorzScrollViewChild() {
        LinearLayout linearLayout = horzScrollViewChild;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("horzScrollViewChild");
            throw null;
        }
        return linearLayout;
    }

    public final void setHorzScrollViewChild(LinearLayout child) {
        horzScrollViewChild = child;
    }

    public final TextView getTextView() {
        TextView textView = this.textView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textView");
            throw null;
        }
        return textView;
    }

    public final void setTextView(TextView textView) {
        this.textView = textView;
    }

    public final Handler getEndDelayHandler() {
        return endDelayHandler;
    }

    public final long getWaitDelay() {
        return waitDelay;
    }

    public final Runnable getEndRunnable() {
        return endRunnable;
    }

    public int getTextColor() {
        return textColor;
    }

    public TickerScrollHorizontal(Context context) {
        this(context, (AttributeSet) null, 6);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View v = this.findViewById(R.id.horz_scrollview);
        this.setHorzScrollView((HorizontalScrollView) v);

        v = this.findViewById(R.id.horz_scrollview_child);
        this.setHorzScrollViewChild((LinearLayout) v);

        v = this.findViewById(R.id.textView);
        this.setTextView((TextView) v);
    }

    /**
     * Needs the TextView from inflation, so calling it earlier throws.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.getTextView().setTextColor(textColor);
    }


    public final ObjectAnimator getAnimator() {
        return animator;
    }

    public final void setAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

}
