/*
 * Shows a text as a timed sequence of lines through a single child of type f, found by R.id.htext
 * after inflation. enqueueText applies colour and size; when x_2.x(this) is true it splits the
 * text with CollectionUtils.splitText into the texts queue and starts advanceText after 100 ms,
 * otherwise it only reports onFinished a second later. advanceText polls one line, passes it to
 * the child with a, and reposts itself on handler after the line's show duration scaled by the
 * system animator duration scale, until the queue is empty and onFinished is reported. stop clears
 * all pending posts on handler and drops the listener.
 */
package com.evrelix.statusbar.ticker.styles;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evrelix.statusbar.R;

import d0.q.c.DefaultConstructorMarker;
import d0.q.c.Intrinsics;

import java.util.LinkedList;
import java.util.Queue;

import v.h.l.x_2;

import x.shared.ticker.util.CollectionUtils;
import x.e.a.a.f;
import x.app.statusbar.ticker.TickerListener;
import x.app.statusbar.ticker.styles.base.ScrollTicker;

public final class TickerHText extends FrameLayout implements ScrollTicker {
    public float textFirstLineDelay;
    public long textLineShowDuration;
    public float textSize = 14.0f;
    public float textSpeedMult = 1.0f;
    public float baseTextLineShowDurationMult = 1.0f;
    /**
     * Assigned in onFinishInflate or setHTextView; every use checks it and throws when it is
     * unset.
     */
    public f hTextView;
    /**
     * Built anew by each enqueueText that takes the splitting branch.
     */
    public Queue<CharSequence> texts;
    public int textColor = -65536;
    public TickerListener tickerListener;
    /**
     * Created on the constructing thread, which therefore needs a Looper; runnable and the 100 ms
     * starter are posted here, which is what stop clears.
     */
    public final Handler handler = new Handler();
    /**
     * A single reused callback, so every repost of advanceText goes through one instance on
     * handler.
     */
    public final Runnable runnable = new Runnable() {
        @Override
        public final void run() {
            advanceText(TickerHText.this);
        }
    };
    /**
     * Cleared by advanceText once a line has been scheduled, so the measurement and extra delay
     * happen once per ticker, not once per enqueue.
     */
    public boolean first = true;

    public TickerHText(Context context) {
        this(context, null, 0, 6, null);
    }

    public TickerHText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public TickerHText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (context == null) {
            Intrinsics.a("context");
            throw null;
        }
    }

    public /* synthetic */ TickerHText(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public static final void advanceText(TickerHText ticker) {
        Queue<CharSequence> texts = ticker.texts;
        if (texts == null) {
            Intrinsics.b("texts");
            throw null;
        }
        CharSequence next = texts.poll();
        // The measurement runs before next is handed to the child, so it reads the child as it
        // stands before this line is set.
        if (ticker.first) {
            f hTextView = ticker.hTextView;
            if (hTextView == null) {
                Intrinsics.b("hTextView");
                throw null;
            }
            ticker.setTextLineShowDuration(CollectionUtils.getLineShowDuration(ticker, hTextView));
        }
        // An empty queue ends the cycle: nothing is reposted, so advanceText does not run again.
        if (next == null) {
            TickerListener tickerListener = ticker.getTickerListener();
            if (tickerListener != null) {
                tickerListener.onFinished(ticker);
            }
        } else {
            f hTextView = ticker.hTextView;
            if (hTextView == null) {
                Intrinsics.b("hTextView");
                throw null;
            }
            hTextView.a(next);
            Handler handler = ticker.handler;
            Runnable runnable = ticker.runnable;
            boolean first = ticker.first;
            long textLineShowDuration = ticker.getTextLineShowDuration();
            float delay;
            // Example: a show duration of 2000 and a first-line delay of 500 give 2500 for the
            // first line and 2000 for every later one.
            if (first) {
                Context context = ticker.getContext();
                Intrinsics.a(context, "context");
                delay = CollectionUtils.getFirstLineDelay(ticker, context) + textLineShowDuration;
            } else {
                delay = textLineShowDuration;
            }
            // A scale of 0.5 turns a 2000 delay into 1000 ms. 0 (animations off) keeps the whole
            // delay, so the line can still be read. 1.0 applies when the setting is absent.
            Context context = ticker.getContext();
            Intrinsics.a(context, "context");
            // Follow the system animator duration scale
            float scale = Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0F);
            handler.postDelayed(runnable, (long) ((scale == 0F ? 1.0F : scale) * delay));
            // Cleared only after a line has been shown, so a first queue that is already empty
            // leaves first true for the next enqueue.
            ticker.first = false;
        }
    }

    @Override
    public void enqueueText(CharSequence charSequence, int i) {

        if (charSequence == null) {
            Intrinsics.a("text");
            throw null;
        }

        f fVar = this.hTextView;
        if (fVar == null) {
            Intrinsics.b("hTextView");
            throw null;
        }
        // Colour is applied at once, while the size change is posted to the child and runs later,
        // only if x_2.x(this) is false at that time.
        fVar.setTextColor(getTextColor());

        f fVar2 = this.hTextView;
        if (fVar2 == null) {
            Intrinsics.b("hTextView");
            throw null;
        }
        fVar2.post(new Runnable() {
            @Override
            public final void run() {
                if (!x_2.x(TickerHText.this)) {
                    f hTextView = TickerHText.this.hTextView;
                    if (hTextView == null) {
                        Intrinsics.b("hTextView");
                        throw null;
                    }
                    hTextView.setTextSize(TickerHText.this.getTextSize());
                }
            }
        });


        if (!x_2.x(this)) {
            // This new Handler is not the handler field, so stop does not cancel the post, but
            // because the listener is read when it runs, a stop in the meantime leaves nobody to
            // notify.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    TickerListener tickerListener = getTickerListener();
                    if (tickerListener != null) {
                        tickerListener.onFinished(TickerHText.this);
                    }
                }
            }, 1000);
        } else {

            CharSequence[] array = CollectionUtils.splitText(this, this, charSequence, i);
            // Replaces the whole queue, so lines left over from an earlier enqueue are dropped.
            this.texts = new LinkedList(CollectionUtils.asList(array));

            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // getHandler() is null while the view is detached; the starter then retries
                    // every 1000 ms until the view is attached, and stop cancels the retry because
                    // it is posted on the same handler.
                    if (getHandler() == null) {
                        handler.postDelayed(this, 1000);
                    } else {
                        advanceText(TickerHText.this);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void stop() {
        // A null token removes every callback and message on handler, both the advance loop and
        // any pending starter.
        this.handler.removeCallbacksAndMessages(null);
        setTickerListener(null);
    }

    @Override
    public float getBaseTextLineShowDurationMult() {
        return this.baseTextLineShowDurationMult;
    }

    public final f getHTextView() {
        f fVar = this.hTextView;
        if (fVar != null) {
            return fVar;
        }
        Intrinsics.b("hTextView");
        throw null;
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

    public long getTransitionDuration() {
        // No 0.8 factor is applied here as in TickerFading, and nothing in this class reads the
        // value.
        return 350L;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The child with id R.id.htext must be an instance of f, or the cast fails.
        View findViewById = findViewById(R.id.htext);
        Intrinsics.a(findViewById, "findViewById(R.id.htext)");
        this.hTextView = (f) findViewById;
    }

    public void setBaseTextLineShowDurationMult(float f) {
        this.baseTextLineShowDurationMult = f;
    }

    public final void setHTextView(f fVar) {
        if (fVar != null) {
            this.hTextView = fVar;
        } else {
            Intrinsics.a("<set-?>");
            throw null;
        }
    }

    @Override
    public void setTextColor(int i) {
        this.textColor = i;
        f fVar = this.hTextView;
        if (fVar != null) {
            if (fVar != null) {
                fVar.setTextColor(getTextColor());
            } else {
                Intrinsics.b("hTextView");
                throw null;
            }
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

    @Override
    public void setTickerListener(TickerListener tickerListener) {
        this.tickerListener = tickerListener;
    }

}
