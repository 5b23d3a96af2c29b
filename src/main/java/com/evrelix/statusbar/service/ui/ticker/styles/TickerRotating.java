/*
 * Shows text one line at a time as TextViews that slide into and out of a FrameLayout in a chosen
 * direction. showText turns each piece returned by splitText into a single-line TextView and
 * queues it. showNextView then polls the queue, adds the view as a child, parks it one offset
 * outside the frame and starts an ObjectAnimator that slides it to 0 on x or y. getAnimationOffset
 * and getAnimationProperty both switch on the direction's ordinal, so start position, exit
 * position and animated axis agree. The first, firstViewInMiddle and textLineShowDuration fields
 * choose each animator's start delay, and each animator gets a TickerRotatingAnimatorListener
 * built with 0 for the outgoing view or 1 for the incoming one.
 */
package com.evrelix.statusbar.service.ui.ticker.styles;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Queue;

import kotlin.NoWhenBranchMatchedException;
import unnamed.DurationScale;
import unnamed.TickerDirection;
import unnamed.TickerListener;
import unnamed.TickerRotatingAnimatorListener;
import unnamed.TickerView2;

public final class TickerRotating extends FrameLayout implements TickerView2 {

    /**
     * Extra pause, passed through DurationScale.scale, that is added to the outgoing delay while
     * first is true and to the incoming delay while firstViewInMiddle is true.
     */
    public float textFirstLineDelay;
    public void setTextFirstLineDelay(float f) {
        textFirstLineDelay = f;
    }
    public float getTextFirstLineDelay() {
        return textFirstLineDelay;
    }

    /**
     * Milliseconds a line stays still before a slide starts; showNextView sets it from
     * computeDuration only while first is true, so later lines reuse that value unless the setter
     * is called again.
     */
    public long textLineShowDuration;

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

    public float baseTextLineShowDurationMult = 1.0F;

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

    /**
     * View that slides out in getCurrentViewAnimator; this class assigns it only through
     * setCurrentTextView.
     */
    public TextView currentTextView;

    /**
     * View sliding in; replaced on each showNextView call and left null once the queue is empty.
     */
    public TextView nextTextView;

    public ObjectAnimator animatorCurrent;

    public ObjectAnimator animatorNext;

    /**
     * Set true when showNextView finds the queue empty; no animator is started in that case.
     */
    public boolean onFinalView;

    /**
     * Screen width in pixels, refreshed by showText only for LEFT and RIGHT; it is 0 until then,
     * which makes the horizontal offsets 0.
     */
    public float displayWidth;

    /**
     * FIFO store of prepared lines: showText appends at the tail and showNextView polls from the
     * head, so lines appear in split order.
     */
    public final LinkedList views = new LinkedList<>();

    public DecelerateInterpolator interpolator = new DecelerateInterpolator();

    public TickerDirection direction = TickerDirection.UP;

    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, opaque white.
     */
    public int textColor = -1;
    /**
     * Updates the stored colour and both live views; queued views pick it up later because
     * showNextView reapplies the colour when each one is dequeued.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        TextView textView = this.nextTextView;
        if (textView != null) {
            textView.setTextColor(textColor);
        }

        TextView textView2 = this.currentTextView;
        if (textView2 != null) {
            textView2.setTextColor(textColor);
        }

    }
    public int getTextColor() {
        return textColor;
    }


    /**
     * While true, the incoming line enters with no delay and the outgoing line waits the extra
     * first-line delay; cleared only through setFirst.
     */
    public boolean first = true;

    /**
     * When set and first is false, the incoming view waits the show duration plus the first-line
     * delay instead of the show duration alone.
     */
    public boolean firstViewInMiddle;

    /**
     * Length in milliseconds of every slide, in and out.
     */
    public long getTransitionDuration() {
        return 350;
    }

    public View getView() {
        return this;
    }

    /**
     * Cancels whichever of the two animators exists, then clears the listener.
     */
    public void onDestroy() {
        ObjectAnimator objectAnimator = this.animatorCurrent;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        ObjectAnimator objectAnimator2 = this.animatorNext;
        if (objectAnimator2 != null) {
            objectAnimator2.cancel();
        }
        this.setTickerListener(null);
    }

    /**
     * Bit 2 of flags discards attributeSet: the one-argument constructor passes 6 (6 & 2 = 2,
     * attributes become null) and the two-argument one passes 4 (4 & 2 = 0, attributes kept). The
     * default style attribute is always 0.
     */
    public TickerRotating(Context context, AttributeSet attributeSet, int flags) {
        super(context, (flags & 2) != 0 ? null : attributeSet, 0);
    }

    public TickerRotating(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    /**
     * All pieces are queued before any is shown. The display width is read after queuing but
     * before showNextView, which needs it through getAnimationOffset.
     */
    @Override
    public void showText(CharSequence text, int mode) {
        TextView textView;
        for (CharSequence line : TickerView2.super.splitText(this, text, mode)) {
            textView = new TextView(this.getContext());
            textView.setText(line);
            textView.setTextColor(getTextColor());
            textView.setTextSize(getTextSize());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine();
            getViews().add(textView);
        }

        if (direction == TickerDirection.LEFT || direction == TickerDirection.RIGHT) {
            Context context = this.getContext();
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            displayWidth = displaymetrics.widthPixels;
        }

        showNextView();
    }

    /**
     * Takes exactly one queued line and starts its slide-in.
     */
    public final void showNextView() {
        nextTextView = (TextView) getViews().poll();
        if (nextTextView == null) {
            onFinalView = true;
            return;
        }

        TextView textView = nextTextView;
        textView.setTextColor(getTextColor());
        // The view must be a child first: addView gives it layout params, which are read and
        // changed two lines below.
        this.addView(nextTextView);
        View nextTextView = this.nextTextView;
        // Each line fills the ticker's height and the gravity centres the text vertically.
        nextTextView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Place the incoming view off-screen on the side it slides in from
        switch (direction.ordinal()) {
            case 0:
                nextTextView = this.nextTextView;
                nextTextView.setX(-this.getAnimationOffset());
                break;
            case 1:
                nextTextView = this.nextTextView;
                nextTextView.setY(-getAnimationOffset());
                break;
            case 2:
                nextTextView = this.nextTextView;
                nextTextView.setX(-this.getAnimationOffset());
                break;
            case 3:
                nextTextView = this.nextTextView;
                nextTextView.setY(-this.getAnimationOffset());
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The show duration is measured from the first line only and reused for the lines after
        // it.
        if (this.first) {
            nextTextView = this.nextTextView;
            this.setTextLineShowDuration(TickerView2.super.computeDuration(nextTextView));
        }

        this.animatorNext = this.getNextViewAnimator();
        ObjectAnimator objectAnimator = animatorNext;
        objectAnimator.start();
    }

    /**
     * Distance outside the frame along the animated axis: the display width for ordinals 0 and 2,
     * the view's own height for 1 and 3, signed by direction. For ordinal 3 in a 48 px tall ticker
     * it returns 48, so the incoming view starts at y = -48 and the outgoing one ends at y = 48.
     * getHeight is 0 before layout, which gives a zero offset.
     */
    public final float getAnimationOffset() {
        switch (direction.ordinal()) {
            case 0:
                return -this.displayWidth;
            case 1:
                return -(float) this.getHeight();
            case 2:
                return this.displayWidth;
            case 3:
                return (float) this.getHeight();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Property name for ObjectAnimator; it must name the same axis that getAnimationOffset and the
     * setX/setY calls in showNextView use.
     */
    public final String getAnimationProperty() {
        switch (direction.ordinal()) {
            case 1:
            case 3:
                return "y";
            case 0:
            case 2:
                return "x";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Moves the outgoing view from where it is to the offset. Example: with a 3000 ms show
     * duration and a first-line delay that scales to 500 ms, the first exit starts after 3500 ms
     * and later ones after 3000 ms. The animator is started here and also returned so it can be
     * stored for cancelling.
     */
    public final ObjectAnimator getCurrentViewAnimator() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.currentTextView, getAnimationProperty(), getAnimationOffset());
        objectAnimator.setDuration(getTransitionDuration());
        long startDelay;
        if (first) {
            startDelay = getTextLineShowDuration();
            Context context = this.getContext();
            startDelay += DurationScale.scale(getTextFirstLineDelay(), context);
        } else {
            startDelay = getTextLineShowDuration();
        }

        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setInterpolator(interpolator);
        objectAnimator.addListener(new TickerRotatingAnimatorListener(this, 0));
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * Moves the incoming view to 0 on the axis, the frame's origin. The first line enters at once;
     * later lines wait the show duration, plus the first-line delay when firstViewInMiddle is set.
     */
    public final ObjectAnimator getNextViewAnimator() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.nextTextView, getAnimationProperty(), 0.0F);
        objectAnimator.setDuration(getTransitionDuration());
        long startDelay;
        if (first) {
            startDelay = 0L;
        } else if (firstViewInMiddle) {
            startDelay = getTextLineShowDuration();
            Context context = this.getContext();
            startDelay += DurationScale.scale(getTextFirstLineDelay(), context);
        } else {
            startDelay = getTextLineShowDuration();
        }

        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setInterpolator(interpolator);
        objectAnimator.addListener(new TickerRotatingAnimatorListener(this, 1));
        objectAnimator.start();
        return objectAnimator;
    }

    public final TickerDirection getDirection() {
        return direction;
    }

    public final void setDirection(TickerDirection direction) {
        this.direction = direction;
    }

    /**
     * Exposes the LinkedList as a Queue so callers add and poll in FIFO order.
     */
    public Queue<TextView> getViews() {
        return views;
    }

    public final TextView getCurrentTextView() {
        return currentTextView;
    }

    public final void setCurrentTextView(TextView textView) {
        currentTextView = textView;
    }

    public final TextView getNextTextView() {
        return nextTextView;
    }

    public final void setNextTextView(TextView textView) {
        nextTextView = textView;
    }

    public final DecelerateInterpolator getInterpolator() {
        return interpolator;
    }


    public final void setInterpolator(DecelerateInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public final float getDisplayWidth() {
        return displayWidth;
    }


    public final void setDisplayWidth(float width) {
        displayWidth = width;
    }

    public final void setOnFinalView(boolean finalView) {
        onFinalView = finalView;
    }


    public final ObjectAnimator getAnimatorCurrent() {
        return animatorCurrent;
    }

    public final void setAnimatorCurrent(ObjectAnimator animator) {
        animatorCurrent = animator;
    }

    public final ObjectAnimator getAnimatorNext() {
        return animatorNext;
    }

    public final void setAnimatorNext(ObjectAnimator animator) {
        animatorNext = animator;
    }

    public final void setFirst(boolean first) {
        this.first = first;
    }

    public final void setFirstViewInMiddle(boolean inMiddle) {
        firstViewInMiddle = inMiddle;
    }

    public TickerRotating(Context context) {
        this(context, (AttributeSet) null, 6);
    }
}
