/*
 * Shows a piece of text as a sequence of single-line TextViews that slide into place one after
 * another along a chosen direction. setText splits the text into lines, queues one TextView per
 * line and calls showNextView, which takes the head of the queue, adds it as a child and animates
 * it from off-screen to position 0; once the queue is empty it only sets onFinalView. The current
 * line's exit animator and the next line's entry animator share the direction, the 350 ms
 * transition length and the interpolator, and each hands its events to a listener object built
 * with this ticker. destroy cancels both animators and clears the listener.
 */
package com.evrelix.statusbar.ticker.styles;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import d0.NoWhenBranchMatchedException;
import d0.q.c.DefaultConstructorMarker;

import java.util.LinkedList;
import java.util.Queue;

import x.d.b.t.CollectionUtils;
import x.h.e.r.TickerListener;
import x.h.e.r.j.NextViewAnimatorListener;
import x.h.e.r.j.RotatingAnimatorListener;
import x.h.e.r.j.g.RotatingTicker;
import x.h.e.r.j.g.TextSplitter;

public final class TickerRotating extends FrameLayout implements RotatingTicker {
    public TextView currentTextView;
    public TextView nextTextView;
    public TickerListener tickerListener;
    public float textFirstLineDelay;
    public long textLineShowDuration;
    public ObjectAnimator animatorCurrent;
    public ObjectAnimator animatorNext;
    /**
     * Set by showNextView when the queue has nothing left, instead of starting another entry
     * animation.
     */
    public boolean onFinalView;
    /**
     * Only filled in by setText for LEFT or RIGHT, the two directions whose offset reads it; UP
     * and DOWN use the view's height instead.
     */
    public float displayWidth;
    /**
     * Passed to getLineShowDuration for every entry after the first, so it decides whether the
     * extra first-line delay is added to the wait before a later line slides in.
     */
    public boolean firstViewInMiddle;
    public int textColor = -1;
    public float textSize = 14.0f;
    public float textSpeedMult = 1.0f;
    public float baseTextLineShowDurationMult = 1.0f;
    /**
     * Lines waiting to be shown, in the order setText produced them; showNextView consumes them
     * from the head.
     */
    public final Queue<TextView> views = new LinkedList<>();
    public DecelerateInterpolator interpolator = new DecelerateInterpolator();
    public Direction direction = Direction.UP;
    /**
     * While true, the entry animation starts without delay, the line show duration is recomputed
     * from the incoming view, and the exit animation adds the first-line delay.
     */
    public boolean first = true;

    public enum Direction {
        LEFT,
        UP,
        RIGHT,
        DOWN
    }

    public TickerRotating(Context context) {
        this(context, null, 0, 6, null);
    }

    public TickerRotating(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public TickerRotating(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Defaults mask: bit 2 replaces the attribute set with null and bit 4 replaces defStyleAttr
     * with 0, so the one-argument constructor passes 6 to default both, and the two-argument one
     * passes 4 to default only the style.
     */
    public TickerRotating(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Result is the stored line duration, plus the value CollectionUtils.computeFirstLineDelay
     * returns for this view when the flag is set.
     */
    public final long getLineShowDuration(boolean withFirstLineDelay) {
        long duration = getTextLineShowDuration();
        if (withFirstLineDelay) {
            Context context = getContext();
            duration += CollectionUtils.computeFirstLineDelay(this, context);
        }
        return duration;
    }

    public final void showNextView() {
        // poll returns null on an empty queue rather than throwing, which is the signal that every
        // line has been shown.
        TextView poll = getViews().poll();
        this.nextTextView = poll;
        if (poll == null) {
            this.onFinalView = true;
            return;
        }
        // Applied here as well as in setText, so a colour set after the lines were queued still
        // reaches each line when it appears.
        poll.setTextColor(getTextColor());
        addView(this.nextTextView);
        TextView textView = this.nextTextView;
        // -1 is MATCH_PARENT, so the line fills the ticker's height and its vertical centring
        // gravity keeps the text in the middle.
        textView.getLayoutParams().height = -1;
        // Place the incoming view one offset away, on the side it slides in from
        int ordinal = this.direction.ordinal();
        // For UP the offset is minus the height, so an 80 px tall ticker places the new line at y
        // = 80 below the visible area; it then slides to 0 while the current line leaves towards y
        // = -80.
        if (ordinal == 0 || ordinal == 2) {
            TextView textView2 = this.nextTextView;
            textView2.setX(-getAnimationOffset());
        } else if (ordinal == 1 || ordinal == 3) {
            TextView textView3 = this.nextTextView;
            textView3.setY(-getAnimationOffset());
        }
        if (this.first) {
            TextView textView4 = this.nextTextView;
            // Computed from the incoming line view and kept for later lines, since later calls
            // skip this step until first is set again.
            setTextLineShowDuration(CollectionUtils.computeLineShowDuration(this, textView4));
        }
        // getNextViewAnimator already starts the animator; the reference is kept so destroy can
        // cancel it.
        ObjectAnimator nextViewAnimator = getNextViewAnimator();
        this.animatorNext = nextViewAnimator;
        nextViewAnimator.start();
    }

    @Override
    public void setText(CharSequence charSequence, int availableWidth) {
        // One TextView per line returned by TextSplitter.split, styled with the current colour and
        // size; an empty result queues nothing and showNextView then only marks the final view.
        for (CharSequence line : TextSplitter.split(this, this, charSequence, availableWidth)) {
            TextView textView = new TextView(getContext());
            textView.setText(line);
            textView.setTextColor(getTextColor());
            textView.setTextSize(getTextSize());
            // 16 is Gravity.CENTER_VERTICAL.
            textView.setGravity(16);
            textView.setSingleLine();
            getViews().add(textView);
        }
        Direction direction = this.direction;
        if (direction == Direction.LEFT || direction == Direction.RIGHT) {
            Context context = getContext();
            Resources resources = context.getResources();
            this.displayWidth = (float) resources.getDisplayMetrics().widthPixels;
        }
        // Starts the first entry only; showing the remaining queued lines is left to the animator
        // listeners.
        showNextView();
    }

    @Override
    public void destroy() {
        ObjectAnimator objectAnimator = this.animatorCurrent;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        ObjectAnimator objectAnimator2 = this.animatorNext;
        if (objectAnimator2 != null) {
            objectAnimator2.cancel();
        }
        setTickerListener(null);
    }

    /**
     * Ordinals follow the declaration order: LEFT returns -displayWidth, UP returns -height, RIGHT
     * returns +displayWidth and DOWN returns +height. The exit animator moves to this value and
     * showNextView places the entering line at its negation, so lines leave on one side and arrive
     * from the other.
     */
    public final float getAnimationOffset() {
        int ordinal = this.direction.ordinal();
        if (ordinal == 0) {
            return -this.displayWidth;
        }
        if (ordinal == 1) {
            return (float) (-getHeight());
        }
        if (ordinal == 2) {
            return this.displayWidth;
        }
        if (ordinal == 3) {
            return (float) getHeight();
        }
        // Cannot be reached with the four declared constants.
        throw new NoWhenBranchMatchedException();
    }

    public final String getAnimationProperty() {
        int ordinal = this.direction.ordinal();
        // LEFT and RIGHT move along x, while UP and DOWN move along y.
        if (ordinal == 0 || ordinal == 2) {
            return "x";
        }
        if (ordinal != 1 && ordinal != 3) {
            throw new NoWhenBranchMatchedException();
        }
        return "y";
    }

    public final ObjectAnimator getAnimatorCurrent() {
        return this.animatorCurrent;
    }

    public final ObjectAnimator getAnimatorNext() {
        return this.animatorNext;
    }

    @Override
    public float getBaseTextLineShowDurationMult() {
        return this.baseTextLineShowDurationMult;
    }

    public final TextView getCurrentTextView() {
        return this.currentTextView;
    }

    public final ObjectAnimator getCurrentViewAnimator() {
        // Moves the current line from wherever it rests to the exit offset; the start delay keeps
        // it readable for the line show duration first, with the first-line delay added while
        // first is set.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.currentTextView, getAnimationProperty(), getAnimationOffset());
        ofFloat.setDuration(getTransitionDuration());
        ofFloat.setStartDelay(getLineShowDuration(this.first));
        ofFloat.setInterpolator(this.interpolator);
        ofFloat.addListener(new RotatingAnimatorListener(this));
        // Started before it is returned, so callers receive a running animator.
        ofFloat.start();
        return ofFloat;
    }

    public final Direction getDirection() {
        return this.direction;
    }

    public final float getDisplayWidth() {
        return this.displayWidth;
    }

    public final DecelerateInterpolator getInterpolator() {
        return this.interpolator;
    }

    public final TextView getNextTextView() {
        return this.nextTextView;
    }

    public final ObjectAnimator getNextViewAnimator() {
        // Target 0 is the resting position, from the negated offset that showNextView assigned.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.nextTextView, getAnimationProperty(), 0.0f);
        ofFloat.setDuration(getTransitionDuration());
        // The very first view slides in immediately; later ones wait for the current line to be shown
        ofFloat.setStartDelay(this.first ? 0L : getLineShowDuration(this.firstViewInMiddle));
        ofFloat.setInterpolator(this.interpolator);
        ofFloat.addListener(new NextViewAnimatorListener(this));
        ofFloat.start();
        return ofFloat;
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

    public TickerListener getTickerListener() {
        return this.tickerListener;
    }

    /**
     * Shared by the entry and exit animators, so a swap takes the same time in every direction.
     */
    public long getTransitionDuration() {
        return 350L;
    }

    @Override
    public View getView() {
        return this;
    }

    public Queue<TextView> getViews() {
        return this.views;
    }

    public final void setAnimatorCurrent(ObjectAnimator animatorCurrent) {
        this.animatorCurrent = animatorCurrent;
    }

    public final void setAnimatorNext(ObjectAnimator animatorNext) {
        this.animatorNext = animatorNext;
    }

    public void setBaseTextLineShowDurationMult(float baseTextLineShowDurationMult) {
        this.baseTextLineShowDurationMult = baseTextLineShowDurationMult;
    }

    public final void setCurrentTextView(TextView currentTextView) {
        this.currentTextView = currentTextView;
    }

    public final void setDirection(Direction direction) {
        this.direction = direction;
    }

    public final void setDisplayWidth(float displayWidth) {
        this.displayWidth = displayWidth;
    }

    public final void setFirst(boolean first) {
        this.first = first;
    }

    public final void setFirstViewInMiddle(boolean firstViewInMiddle) {
        this.firstViewInMiddle = firstViewInMiddle;
    }

    public final void setInterpolator(DecelerateInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public final void setNextTextView(TextView nextTextView) {
        this.nextTextView = nextTextView;
    }

    public final void setOnFinalView(boolean onFinalView) {
        this.onFinalView = onFinalView;
    }

    /**
     * Updates both live line views immediately; lines still in the queue pick up the stored colour
     * when showNextView adds them.
     */
    @Override
    public void setTextColor(int color) {
        this.textColor = color;
        TextView textView = this.nextTextView;
        if (textView != null) {
            textView.setTextColor(color);
        }
        TextView textView2 = this.currentTextView;
        if (textView2 != null) {
            textView2.setTextColor(color);
        }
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

    @Override
    public void setTickerListener(TickerListener tickerListener) {
        this.tickerListener = tickerListener;
    }
}
