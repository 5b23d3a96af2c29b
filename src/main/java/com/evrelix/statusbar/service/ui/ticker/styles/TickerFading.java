/*
 * Shows ticker text one line at a time, with each line fading in, staying, then fading out.
 * showText splits the text with the interface's splitText, builds a single-line TextView for each
 * piece and queues them. showNextView takes the head of the queue, adds it at alpha 0 and starts
 * its 280 ms fade-in. The fade animators carry TickerFadeListener instances, and
 * getFadeOutAnimator waits out the line's show time before fading. When the queue is empty, the
 * listener's onTickerFinished is called, and in TickerView that starts the bar's own fade-out.
 */
package com.evrelix.statusbar.service.ui.ticker.styles;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Queue;

import unnamed.DurationScale;
import unnamed.TickerFadeListener;
import unnamed.TickerListener;
import unnamed.TickerView2;

public final class TickerFading extends FrameLayout implements TickerView2 {

    /**
     * The line on screen now; setTextColor recolours only this one, and queued lines take the
     * colour when they are shown.
     */
    public TextView textView;
    /**
     * Lines waiting to be shown, in split order, polled from the head.
     */
    public final LinkedList<TextView> views = new LinkedList<>();
    /**
     * Holds the animator stored by showNextView or setAnimator, so that onDestroy can cancel it.
     */
    public ObjectAnimator animator;

    public int textColor = Color.WHITE;
    public float textSize = 14f;
    public float textSpeedMult = 1f;
    public float baseTextLineShowDurationMult = 1f;
    public float textFirstLineDelay;
    /**
     * Recomputed by showNextView from the line being shown while first is true, and kept as it is
     * once first is false.
     */
    public long textLineShowDuration;

    /**
     * Also selects whether getFadeOutAnimator adds the first-line delay; only setFirst changes it
     * in this class.
     */
    public boolean first = true;

    public TickerListener tickerListener;

    public TickerFading(Context context, AttributeSet attributeSet, int i) {
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
    }

    public TickerFading(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public TickerFading(Context context) {
        this(context, (AttributeSet) null, 6);
    }

    @Override
    public View getView() {
        return this;
    }

    public final TextView getTextView() {
        return this.textView;
    }

    public final void setTextView(TextView textView) {
        this.textView = textView;
    }

    public Queue<TextView> getViews() {
        return this.views;
    }

    public final ObjectAnimator getAnimator() {
        return this.animator;
    }

    public final void setAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    public int getTextColor() {
        return this.textColor;
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
        TextView textView = this.textView;

        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    @Override
    public float getTextSize() {
        return this.textSize;
    }

    @Override
    public void setTextSize(float size) {
        this.textSize = size;
    }

    @Override
    public float getTextSpeedMult() {
        return this.textSpeedMult;
    }

    @Override
    public void setTextSpeedMult(float speedMult) {
        this.textSpeedMult = speedMult;
    }

    @Override
    public float getBaseTextLineShowDurationMult() {
        return this.baseTextLineShowDurationMult;
    }

    public void setBaseTextLineShowDurationMult(float baseTextLineShowDurationMult) {
        this.baseTextLineShowDurationMult = baseTextLineShowDurationMult;
    }

    @Override
    public float getTextFirstLineDelay() {
        return this.textFirstLineDelay;
    }

    @Override
    public void setTextFirstLineDelay(float textFirstLineDelay) {
        this.textFirstLineDelay = textFirstLineDelay;
    }

    public long getTextLineShowDuration() {
        return this.textLineShowDuration;
    }

    public void setTextLineShowDuration(long textLineShowDuration) {
        this.textLineShowDuration = textLineShowDuration;
    }

    public long getTransitionDuration() {
        return 280L;
    }

    public TickerListener getTickerListener() {
        return this.tickerListener;
    }

    @Override
    public void setTickerListener(TickerListener tickerListener) {
        this.tickerListener = tickerListener;
    }

    @Override
    public final void onDestroy() {
        ObjectAnimator animator = this.animator;
        if (animator != null) {
            animator.cancel();
        }

        // Clears the listener so no finish callback reaches the host after teardown.
        setTickerListener(null);
    }

    public final void setFirst(boolean first) {
        this.first = first;
    }

    public final void showNextView() {
        // poll returns null on an empty queue, which also sets textView to null before the finish
        // callback.
        TextView textView = getViews().poll();
        this.textView = textView;
        if (textView == null) {
            TickerListener tickerListener = getTickerListener();
            if (tickerListener != null) {
                tickerListener.onTickerFinished(this);
            }
            return;
        }

		// Applied again here because the accent may have changed while this line waited in the
		// queue.
		textView.setTextColor(getTextColor());

		// Starts invisible, so the fade-in goes from 0 to 1.
		textView.setAlpha(0f);

		addView(textView);
		// Layout params exist only after addView, so this must follow it; full height lets
		// CENTER_VERTICAL centre the line in the bar.
		textView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

		if (first) {
			setTextLineShowDuration(computeDuration(textView));
		}

		ObjectAnimator fadeInAnimator = getFadeInAnimator();
		animator = fadeInAnimator;

		fadeInAnimator.start();
    }

	public final ObjectAnimator getFadeInAnimator() {
        // With a single value, the animator reads its start from the view's current alpha. It
        // targets the textView held at call time, so it must be built after that field is set.
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(textView, "alpha", 1f);
        fadeInAnimator.setDuration(getTransitionDuration());
		fadeInAnimator.setStartDelay(0);
        fadeInAnimator.addListener(new TickerFadeListener(this, 0));
        return fadeInAnimator;
	}

	public final ObjectAnimator getFadeOutAnimator() {
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(textView, "alpha", 0f);
        fadeInAnimator.setDuration(getTransitionDuration());

		long delay;
		// Example: a show duration of 2000 ms and a first-line delay that DurationScale.scale
		// turns into 500 ms make the first line fade out after 2500 ms; later lines wait 2000 ms.
		if (first) {
			// If it's the first one, calculate the delay
			delay = getTextLineShowDuration()
					+ DurationScale.scale(getTextFirstLineDelay(), getContext());
		} else {
			delay = getTextLineShowDuration();
		}

        fadeInAnimator.setStartDelay(delay);
        fadeInAnimator.addListener(new TickerFadeListener(this, 1));
        return fadeInAnimator;
	}

    @Override
    public final void showText(CharSequence text, int lineCount) {
        CharSequence[] textList = TickerView2.super.splitText(this, text, lineCount);
        CharSequence[] charSequenceArr = textList;

        for (CharSequence charSequence : charSequenceArr) {
            TextView textView = new TextView(getContext());
            textView.setText(charSequence);
            textView.setTextColor(getTextColor());
            // TextView.setTextSize(float) takes sp, unlike the pixel unit that
            // StatusBarIconWithText uses.
            textView.setTextSize(getTextSize());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine();
            getViews().add(textView);
        }
        // If the split yields no pieces, nothing is queued and this call goes straight to
        // onTickerFinished.
        showNextView();
    }


}
