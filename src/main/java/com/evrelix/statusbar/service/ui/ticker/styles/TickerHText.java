/*
 * Shows ticker text line by line in one HTextView, whose animateText replaces the text with its
 * own animation. showText first checks that the view is laid out; if it is not, it posts
 * TickerHTextRunnable 2 for one second later and returns. Otherwise it splits the text into the
 * texts queue and posts the first step after 100 ms. showNextText takes one line, animates it and
 * posts nextTextTask after the line's show time, scaled by the system animator duration scale. An
 * empty queue ends the run with onTickerFinished.
 */
package com.evrelix.statusbar.service.ui.ticker.styles;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evrelix.statusbar.R;

import com.hanks.htextview.base.HTextView;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;
import unnamed.DurationScale;
import unnamed.TickerHTextRunnable;
import unnamed.TickerListener;
import unnamed.TickerView2;

public final class TickerHText extends FrameLayout implements TickerView2 {

    public HTextView hTextView;

    /**
     * Red until setTextColor runs; TickerView.start pushes its accent right after attaching the
     * style, which replaces it.
     */
    public int textColor = Color.RED;
    public float textSize = 14f;
    public float textSpeedMult = 1f;
    public float baseTextLineShowDurationMult = 1f;
    public long textLineShowDuration;
    public float textFirstLineDelay;

    /**
     * Raw queue of CharSequence lines; it is null until showText reaches its laid-out path, and
     * showNextText throws before then.
     */
    public LinkedList texts;

    /**
     * Created with the looper of the thread that constructs the view, so posted steps run on that
     * thread.
     */
    public final Handler handler = new Handler();
    /**
     * One instance is reused for every scheduled step.
     */
    public final TickerHTextRunnable nextTextTask = new TickerHTextRunnable(this, 0);
    public boolean first = true;

    public TickerListener tickerListener;

    public TickerHText(Context context, AttributeSet attributeSet, int i) {
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
    }

    public TickerHText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public TickerHText(Context context) {
        this(context, (AttributeSet) null, 6);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        View view = findViewById(R.id.htext);
        setHTextView((HTextView) view);
    }

    @Override
    public View getView() {
        return this;
    }

    public final HTextView getHTextView() {
        HTextView textView = this.hTextView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("hTextView");
        throw null;
    }

    public final void setHTextView(HTextView hTextView) {
        this.hTextView = hTextView;
    }

    public int getTextColor() {
        return this.textColor;
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
        // The field is checked directly because getHTextView throws before inflation; the colour
        // is still stored and showText applies it.
        if (this.hTextView != null) {
            getHTextView().setTextColor(color);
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
        return 350L;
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
        // Removes every pending callback and message on this handler, not only nextTextTask.
        this.handler.removeCallbacksAndMessages(null);
        setTickerListener(null);
    }

    public final void showNextText() {
        LinkedList texts = this.texts;
        if (texts == null) {
            Intrinsics.throwUninitializedPropertyAccessException("texts");
            throw null;
        }
        CharSequence charSequence = (CharSequence) texts.poll();
        long duration;
        if (this.first) {
            // Runs before the empty check, so the duration is measured from the HTextView even on
            // a call that finds no line.
            setTextLineShowDuration(computeDuration(getHTextView()));
        }

        // An empty queue ends the run; this return comes before first is cleared, so first keeps
        // its value.
        if (charSequence == null) {
            TickerListener tickerListener = getTickerListener();
            if (tickerListener != null) {
                tickerListener.onTickerFinished(this);
            }
            return;
        }

        getHTextView().animateText(charSequence);

		if (this.first) {
			duration = getTextLineShowDuration()
					+ DurationScale.scale(getTextFirstLineDelay(), getContext());

			// Multiply the delay by animator duration scale
			float durationScale = Settings.Global.getFloat(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
			// Handler delays ignore the system animator scale, so it is applied here by hand. For
			// example, 2000 ms at scale 0.5 gives 1000 ms. Scale 0 (animations off) keeps the whole
			// delay, so the line can still be read.
			duration = (long) (duration * (durationScale == 0f ? 1f : durationScale));
		} else {
			// Later lines wait only the show duration, without the first-line delay.
			duration = getTextLineShowDuration();

			// Multiply the delay by animator duration scale
			float durationScale = Settings.Global.getFloat(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
			duration = (long) (duration * (durationScale == 0f ? 1f : durationScale));
		}

		// onDestroy removes every step posted on this handler, which stops the schedule.
		this.handler.postDelayed(nextTextTask, duration);
		// Cleared after scheduling, so only the first line gets the extra delay and the duration
		// measurement.
		this.first = false;
    }

    @Override
    public final void showText(CharSequence text, int lineCount) {
        getHTextView().setTextColor(getTextColor());
        // Posted on the HTextView, so it runs after the work already queued for that view.
        getHTextView().post(new TickerHTextRunnable(this, 1));
        // Before the first layout, the split is skipped and TickerHTextRunnable 2 is posted on a
        // new Handler for one second later.
        if (!isLaidOut()) {
            new Handler().postDelayed(new TickerHTextRunnable(this, 2), 1000L);
            return;
        }

        CharSequence[] textList = TickerView2.super.splitText(this, text, lineCount);
        // Copies the split array into a LinkedList, because the list from Arrays.asList is
        // fixed-size and has no poll.
        this.texts = new LinkedList((Collection) Arrays.asList(textList));
        // The first step is posted on the handler field, so onDestroy can still cancel it during
        // these 100 ms.
        this.handler.postDelayed(new TickerHTextRunnable(this, 3), 100L);
    }
}
