/*
 * Shows a long text as a sequence of single-line TextViews that fade in one at a time inside this
 * frame. enqueueText splits the input with TextSplitter, builds one TextView per piece into the
 * views queue and calls showNextView, which polls the head, adds it at zero alpha and starts a
 * fade-in. The fade-in and fade-out animators each attach a listener that receives this ticker;
 * nothing in this class itself calls getFadeOutAnimator or reaches showNextView except through
 * enqueueText, so those steps go through the listeners. When the queue is empty the ticker
 * listener gets onFinished, and the first flag gives the first line a measured show duration and
 * an extra delay.
 */
package com.evrelix.statusbar.ticker.styles;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import d0.q.c.DefaultConstructorMarker;
import d0.q.c.Intrinsics;

import java.util.LinkedList;
import java.util.Queue;

import x.shared.ticker.util.CollectionUtils;
import x.app.statusbar.ticker.TickerListener;
import x.app.statusbar.ticker.styles.FadeInListener;
import x.app.statusbar.ticker.styles.FadeOutListener;
import x.app.statusbar.ticker.styles.base.RotatingTicker;
import x.app.statusbar.ticker.styles.base.TextSplitter;

public final class TickerFading extends FrameLayout implements RotatingTicker {
    /**
     * The most recently started animator; stop cancels it and showNextView replaces it with each
     * new fade-in.
     */
    public ObjectAnimator animator;
    public int textColor = -1;
    /**
     * The line now on screen; null before the first showNextView and after a poll finds the queue
     * empty.
     */
    public TextView textView;
    public float textFirstLineDelay;
    /**
     * Milliseconds a line stays visible before its fade-out starts; recomputed in showNextView
     * only while first is true.
     */
    public long textLineShowDuration;
    public float textSize = 14.0f;
    public float textSpeedMult = 1.0f;
    public float baseTextLineShowDurationMult = 1.0f;
    /**
     * Pending lines in display order; poll returns null when it is empty, which showNextView
     * treats as the end of the ticker.
     */
    public final Queue<TextView> views = new LinkedList();
    public TickerListener tickerListener;
    /**
     * True until setFirst(false) is called; it gates both the show-duration measurement and the
     * extra first-line delay.
     */
    public boolean first = true;

    public TickerFading(Context context) {
        this(context, null, 0, 6, null);
    }

    public TickerFading(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public TickerFading(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (context == null) {
            Intrinsics.a("context");
            throw null;
        }
    }

    public /* synthetic */ TickerFading(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }


    @Override
    public void enqueueText(CharSequence charSequence, int i) {

        if (charSequence != null) {
            // Size is fixed per view when it is built, so a later setTextSize only reaches views
            // created after it, whereas colour is reapplied in showNextView;
            // TextView.setTextSize(float) reads the value as sp.
            for (CharSequence text : TextSplitter.split(this, this, charSequence, i)) {
                TextView textView = new TextView(getContext());
                textView.setText(text);
                textView.setTextColor(getTextColor());
                textView.setTextSize(getTextSize());
                // 16 is Gravity.CENTER_VERTICAL.
                textView.setGravity(16);
                textView.setSingleLine();

                getViews().add(textView);
            }

            // Called after every enqueue, whether or not a line is already on screen.
            showNextView();
        } else {
            Intrinsics.a("text");
            throw null;
        }
    }

    @Override
    public void stop() {
        // Cancelling is skipped when no line has been shown; clearing the listener afterwards
        // means a later empty poll notifies nobody.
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

    public final ObjectAnimator getFadeInAnimator() {
        TextView textView = this.textView;
        float[] fArr = new float[1];
        fArr[0] = 1.0f;
        ObjectAnimator ofFloat = ObjectAnimator
                .ofFloat(textView, "alpha", fArr);
        // The fade-in starts immediately and lasts getTransitionDuration(), 280 ms.
        ofFloat.setDuration(getTransitionDuration());
        ofFloat.setStartDelay(0);

        ofFloat.addListener(new FadeInListener(this));
        Intrinsics.a(ofFloat, "ObjectAnimator.ofFloat(t\u2026\n            })\n        }");

        return ofFloat;
    }

    public final ObjectAnimator getFadeOutAnimator() {
        TextView textView = this.textView;
        float[] fArr = new float[1];
        fArr[0] = 0.0f;
        ObjectAnimator ofFloat = ObjectAnimator
                .ofFloat(textView, "alpha", fArr);
        ofFloat.setDuration(getTransitionDuration());

        // With a 2000 ms show duration and a first-line delay of 500, the first fade-out waits
        // 2500 ms; while first is false it waits 2000.
        long longValue = getTextLineShowDuration();
        // The first line stays visible longer by the initial delay
        if (this.first) {
            Context context = getContext();
            Intrinsics.a(context, "context");
            longValue += CollectionUtils.getFirstLineDelay(this, context);
        }

        ofFloat.setStartDelay(longValue);

        ofFloat.addListener(new FadeOutListener(this));
        Intrinsics.a(ofFloat, "ObjectAnimator.ofFloat(t\u2026\n            })\n        }");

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

    public final TextView getTextView() {
        return this.textView;
    }

    public TickerListener getTickerListener() {
        return this.tickerListener;
    }

    public long getTransitionDuration() {
        // 350 × 0.8 is computed in float and truncated to a long: 280 ms.
        return (long) (350L * 0.8F);
    }

    @Override
    public View getView() {
        return this;
    }

    public Queue<TextView> getViews() {
        return this.views;
    }

    public final void setAnimator(ObjectAnimator objectAnimator) {
        this.animator = objectAnimator;
    }

    public void setBaseTextLineShowDurationMult(float f) {
        this.baseTextLineShowDurationMult = f;
    }

    public final void setFirst(boolean z2) {
        this.first = z2;
    }

    @Override
    public void setTextColor(int i) {
        this.textColor = i;
        TextView textView = this.textView;
        if (textView != null) {
            textView.setTextColor(i);
        }
    }

    @Override
    public void setTextFirstLineDelay(float f) {
        this.textFirstLineDelay = f;
    }

    public void setTextLineShowDuration(long j) {
        this.textLineShowDuration = j;
    }

    @Override
    public void setTextSize(float f) {
        this.textSize = f;
    }

    @Override
    public void setTextSpeedMult(float f) {
        this.textSpeedMult = f;
    }

    public final void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void setTickerListener(TickerListener tickerListener) {
        this.tickerListener = tickerListener;
    }

    public final void showNextView() {
        // poll removes the head, so each queued view is taken once.
        this.textView = getViews().poll();

        if (this.textView == null) {
            TickerListener tickerListener = getTickerListener();
            if (tickerListener != null) {
                tickerListener.onFinished(this);
            }
        } else {
            TextView textView = this.textView;
            if (textView != null) {
                textView.setTextColor(getTextColor());
                // Starts fully transparent so that the fade-in animates alpha from 0 up to 1.
                textView.setAlpha(0.0f);
                addView(this.textView);

                // Set after addView, which gives the child its layout params; -1 is MATCH_PARENT,
                // so the line fills the ticker's height and, with vertical centre gravity, sits in
                // its middle.
                textView.getLayoutParams().height = -1;

                // Only while first is true is the duration measured, from this line; otherwise the
                // stored value is reused.
                if (this.first) {
                    TextView textView2 = this.textView;
                    if (textView2 != null) {
                        setTextLineShowDuration(
                                CollectionUtils.getLineShowDuration(this, textView2));
                    } else {
                        Intrinsics.a();
                        throw null;
                    }
                }

                // Stored in animator so stop can cancel it.
                this.animator = getFadeInAnimator();

                ObjectAnimator objectAnimator = this.animator;
                if (objectAnimator != null) {
                    objectAnimator.start();
                } else {
                    Intrinsics.a();
                    throw null;
                }
            } else {
                Intrinsics.a();
                throw null;
            }
        }
    }
}
