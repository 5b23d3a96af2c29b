/*
 * Shows a single line of text in a horizontal scroll view and, after a start delay, animates the
 * scroll position from the left end to the point where the content's right end meets the visible
 * edge. onFinishInflate looks up the scroll view, its LinearLayout child and the TextView in the
 * inflated layout, so it must have run before setText, setTextColor or getScrollAnimator. setText
 * styles the TextView, measures the child, derives the scroll duration from the content width and
 * starts the animator, whose events go to a ScrollAnimatorListener built with this ticker.
 * endRunnable reports completion to the listener through endDelayHandler, and destroy removes any
 * pending run, cancels the animator and clears the listener.
 */
package com.evrelix.statusbar.ticker.styles;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrelix.statusbar.R;

import d0.q.c.DefaultConstructorMarker;

import x.d.b.t.CollectionUtils;
import x.h.e.l.DimensionUtils;
import x.h.e.r.TickerListener;
import x.h.e.r.j.ScrollAnimatorListener;
import x.h.e.r.j.f.ScrollInterpolator;
import x.h.e.r.j.g.ScrollTicker;

public final class TickerScrollHorizontal extends FrameLayout implements ScrollTicker {
    public HorizontalScrollView horzScrollView;
    public LinearLayout horzScrollViewChild;
    public TextView textView;
    public TickerListener tickerListener;
    public float textFirstLineDelay;
    public long textLineShowDuration;
    public ObjectAnimator animator;
    public int textColor = -1;
    public float textSize = 14.0f;
    public float textSpeedMult = 1.0f;
    public float baseTextLineShowDurationMult = 1.6f;
    /**
     * A Handler created with no arguments is bound to the looper of the thread that constructs
     * this view.
     */
    public final Handler endDelayHandler = new Handler();
    /**
     * Checks the listener at run time, so a listener cleared by destroy is not called.
     */
    public final Runnable endRunnable = new Runnable() {
        @Override
        public final void run() {
            TickerListener tickerListener = TickerScrollHorizontal.this.getTickerListener();
            if (tickerListener != null) {
                tickerListener.onTickerFinished(TickerScrollHorizontal.this);
            }
        }
    };
    public final long waitDelay;

    public TickerScrollHorizontal(Context context) {
        this(context, null, 0, 6, null);
    }

    public TickerScrollHorizontal(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public TickerScrollHorizontal(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Fixed once per instance from the context's display density and later used as the scroll
        // animator's start delay.
        this.waitDelay = DimensionUtils.INSTANCE.convertDpToPixel(1200.0f, context);
    }

    /**
     * Defaults mask: bit 2 replaces the attribute set with null and bit 4 replaces defStyleAttr
     * with 0; the one-argument constructor passes 6 to default both.
     */
    public TickerScrollHorizontal(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void setText(CharSequence charSequence, int availableWidth) {
        TextView textView = this.textView;
        textView.setText(charSequence);
        textView.setTextColor(getTextColor());
        textView.setTextSize(getTextSize());
        textView.setGravity(16);
        textView.setSingleLine();
        // -1 is MATCH_PARENT, and gravity 16 above is Gravity.CENTER_VERTICAL, so the line is
        // centred vertically.
        textView.getLayoutParams().height = -1;
        // A measure spec of 0 is UNSPECIFIED with size 0, so the child reports its full natural
        // width instead of being clipped to the scroll view.
        this.horzScrollViewChild.measure(0, 0);
        int measuredWidth = this.horzScrollViewChild.getMeasuredWidth();
        // Falls back to 1 before the scroll view has been laid out, so the division below never
        // divides by zero.
        int width = this.horzScrollView.getWidth() != 0 ? this.horzScrollView.getWidth() : 1;
        // The show duration scales with how many visible widths the text spans
        int widthMultiple = 0;
        // Integer division: a 900 px child in a 300 px window gives 3, so the scroll lasts three
        // times the computed line duration; text narrower than the window gives 0 and a zero
        // duration.
        int ratio = measuredWidth / width;
        if (ratio >= 0) {
            widthMultiple = ratio;
        }
        setTextLineShowDuration(CollectionUtils.computeLineShowDuration(this, this.horzScrollViewChild) * widthMultiple);
        // The scroll end comes from the measured widths, so this must follow the measure call
        // above.
        ObjectAnimator scrollAnimator = getScrollAnimator();
        this.animator = scrollAnimator;
        scrollAnimator.start();
    }

    @Override
    public void destroy() {
        // Drops a pending completion report before the listener is cleared.
        this.endDelayHandler.removeCallbacks(this.endRunnable);
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        setTickerListener(null);
    }

    public final ObjectAnimator getAnimator() {
        return this.animator;
    }

    @Override
    public float getBaseTextLineShowDurationMult() {
        return this.baseTextLineShowDurationMult;
    }

    public final Handler getEndDelayHandler() {
        return this.endDelayHandler;
    }

    public final Runnable getEndRunnable() {
        return this.endRunnable;
    }

    public final HorizontalScrollView getHorzScrollView() {
        return this.horzScrollView;
    }

    public final LinearLayout getHorzScrollViewChild() {
        return this.horzScrollViewChild;
    }

    public final ObjectAnimator getScrollAnimator() {
        HorizontalScrollView horizontalScrollView = this.horzScrollView;
        // Scroll from the start until the end of the content reaches the right edge
        int scrollEnd = this.horzScrollViewChild.getMeasuredWidth() - horizontalScrollView.getMeasuredWidth();
        // Example: a 900 px child in a 300 px window scrolls scrollX from 0 to 600, leaving the
        // last 300 px of text in view.
        ObjectAnimator ofInt = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", 0, scrollEnd);
        ofInt.setInterpolator(new ScrollInterpolator());
        ofInt.setDuration(getTextLineShowDuration());
        // The scroll holds at the start for waitDelay before moving, so the beginning of the text
        // can be read.
        ofInt.setStartDelay(this.waitDelay);
        ofInt.addListener(new ScrollAnimatorListener(this));
        return ofInt;
    }

    public int getTextColor() {
        return this.textColor;
    }

    @Override
    public float getTextFirstLineDelay() {
        return this.textFirstLineDelay;
    }

    public long getTextLineShowDuration() {
        return this.textLineShowDuration;
    }

    @Override
    public float getTextSize() {
        return this.textSize;
    }

    @Override
    public float getTextSpeedMult() {
        return this.textSpeedMult;
    }

    public final TextView getTextView() {
        return this.textView;
    }

    public TickerListener getTickerListener() {
        return this.tickerListener;
    }

    public long getTransitionDuration() {
        return 350L;
    }

    @Override
    public View getView() {
        return this;
    }

    public final long getWaitDelay() {
        return this.waitDelay;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.horz_scrollview);
        this.horzScrollView = (HorizontalScrollView) findViewById;
        View findViewById2 = findViewById(R.id.horz_scrollview_child);
        this.horzScrollViewChild = (LinearLayout) findViewById2;
        View findViewById3 = findViewById(R.id.textView);
        this.textView = (TextView) findViewById3;
    }

    public final void setAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    public void setBaseTextLineShowDurationMult(float baseTextLineShowDurationMult) {
        this.baseTextLineShowDurationMult = baseTextLineShowDurationMult;
    }

    public final void setHorzScrollView(HorizontalScrollView horzScrollView) {
        this.horzScrollView = horzScrollView;
    }

    public final void setHorzScrollViewChild(LinearLayout horzScrollViewChild) {
        this.horzScrollViewChild = horzScrollViewChild;
    }

    @Override
    public void setTextColor(int color) {
        // Writes through to the inflated TextView right away, so it needs onFinishInflate to have
        // run.
        this.textColor = color;
        TextView textView = this.textView;
        textView.setTextColor(color);
    }

    @Override
    public void setTextFirstLineDelay(float delay) {
        this.textFirstLineDelay = delay;
    }

    public void setTextLineShowDuration(long duration) {
        this.textLineShowDuration = duration;
    }

    @Override
    public void setTextSize(float size) {
        this.textSize = size;
    }

    @Override
    public void setTextSpeedMult(float mult) {
        this.textSpeedMult = mult;
    }

    public final void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void setTickerListener(TickerListener tickerListener) {
        this.tickerListener = tickerListener;
    }
}
