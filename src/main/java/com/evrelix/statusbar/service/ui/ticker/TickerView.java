/*
 * Drives one ticker run: start attaches the chosen style's view to the text area, pushes colours,
 * fades the whole bar in and hands the text to the style. The style later reports back through
 * onTickerFinished, and the bar then fades out. Colours come from the adapter, keyed by
 * bundleData, and reach the screen only through the private Now setters, which keep
 * backgroundColor and accentColor equal to what is drawn. onDestroy undoes start by cancelling the
 * animators and detaching the style. Inflation, a set adapter and a set style must all precede
 * start.
 */
package com.evrelix.statusbar.service.ui.ticker;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrelix.statusbar.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.Destroyable;
import unnamed.StatusBarController;
import unnamed.TickerAdapter;
import unnamed.TickerAlphaListener;
import unnamed.TickerAnimatorListener;
import unnamed.TickerListener;
import unnamed.TickerType;
import unnamed.TickerView2;

/**
 * Hosts one ticker style: an icon plus a text area holding the TickerInterface's view. Colour and
 * alpha changes each run through a 200 ms animator that replaces any one still running.
 * The one TickerView of the live ticker, the settings preview and the style picker (inflated from
 * R.layout.ticker_base). Its members under the callers' other names: start(text, maxLines) is
 * setText/showText, updateColors() is refresh/refreshColors, setDimensions(start, end) is
 * setHorizontalPadding/setSidePadding/setSize, running is ready, onDestroy() is detach/destroy/
 * stopAnimation; TickerStyle is TickerType, the style is a TickerView2 and the colours a
 * TickerAdapter.
 */
public final class TickerView extends LinearLayout implements TickerListener, Destroyable {

    /**
     * Colour source for updateColors; getAdapter throws if it is still null when start runs.
     */
    public TickerAdapter adapter;
    public TickerView2 tickerInterface;
    public TickerType tickerStyle = TickerType.ROTATING_UP;

    public AppCompatImageView icon;
    public FrameLayout textArea;

    /**
     * Resolved once in the constructor from a dimension resource; getDimension yields pixels as a
     * float and the cast drops the fraction, so 8.75 becomes 8.
     */
    public final int sidePadding;

    /**
     * Set true by start and false by onDestroy.
     */
    public boolean running;

    public CharSequence tickerText;
    /**
     * Start values for the colour animators: accent begins white and background at 0, fully
     * transparent, so the first updateColors animates from these.
     */
    public int accentColor = Color.WHITE;
    public int backgroundColor;

    public TickerListener tickerListener;
    /**
     * Passed unchanged, possibly null, to the adapter whenever colours are looked up.
     */
    public Bundle bundleData;

    /**
     * Each animator is kept so that the next change or onDestroy can cancel it.
     */
    public ValueAnimator accentColorAnimator;
    public ValueAnimator backgroundColorAnimator;
    public ValueAnimator alphaAnimator;

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        View view = findViewById(R.id.ticker_icon);
        setIcon((AppCompatImageView) view);

        View view2 = findViewById(R.id.ticker_text_area);
        setTextArea((FrameLayout) view2);
    }


    @Override
    public final void onTickerFinished(TickerView2 view) {
        // Fading to 0 passes true to TickerAlphaListener, while start's fade-in passes false. If
        // alpha is already 0, animateAlpha returns early and no listener is created.
        animateAlpha(0f, true);
    }

    @Override
    public final void onDestroy() {
        this.running = false;
        this.tickerListener = null;

        // Cancelled before the style is destroyed, so no pending colour frame reaches
        // setAccentColorNow and the style afterwards. Cancelling the alpha animator still delivers
        // its end callback to the TickerAlphaListener.
        if (this.accentColorAnimator != null) this.accentColorAnimator.cancel();
        if (this.backgroundColorAnimator != null) this.backgroundColorAnimator.cancel();
        if (this.alphaAnimator != null) this.alphaAnimator.cancel();

        TickerView2 tickerInterface = this.tickerInterface;
        if (tickerInterface != null) {
            // The listener is cleared first so the style cannot call onTickerFinished back during
            // its own teardown. Removing its view frees it from the text area; start adds it again
            // with addView, which throws IllegalStateException for a view that still has a parent.
            tickerInterface.setTickerListener(null);
            tickerInterface.onDestroy();
            getTextArea().removeAllViews();
        }
    }

    public TickerView(Context context, AttributeSet attributeSet, int i) {
        super(context, (i & 2) != 0 ? null : attributeSet, 0);

        int dimension = (int) context.getResources().getDimension(R.dimen.ticker_base_side_padding);
        sidePadding = dimension;
    }

    public TickerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public TickerView(Context context) {
        this(context, (AttributeSet) null, 6);
    }

    public final TickerView2 getTickerInterface() {
        return this.tickerInterface;
    }

    public final void setTickerInterface(TickerView2 tickerInterface) {
        this.tickerInterface = tickerInterface;
    }

    public final void setAdapter(TickerAdapter adapter) {
        this.adapter = adapter;
    }

    public final TickerAdapter getAdapter(){
        TickerAdapter tickerAdapter = this.adapter;
        if (tickerAdapter != null) {
            return tickerAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    public final void updateColors() {
        // Background is set before accent; each only animates when the adapter's value differs
        // from the one currently applied.
        setTickerBackgroundColor(getAdapter().getBackgroundColor(this.bundleData));
        setAccentColor(getAdapter().getAccentColor(this.bundleData));
    }

    @Override
    public void setBackgroundColor(int color) {
        // Every call fails here; colours must pass through updateColors so that backgroundColor
        // keeps matching what is drawn.
        throw TickerView.<RuntimeException>sneakyThrow(new Exception("Call updateColors instead"));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure leaves the cast to T unchecked, so the checked Exception propagates undeclared.
        // The RuntimeException return type lets callers write throw, though the method never
        // returns.
        throw (T) throwable;
    }

    /**
     * Each side gets its argument plus sidePadding; with width 10 and sidePadding 8, the first
     * call passes 18.
     */
    public final void setDimensions(int width, int height) {
        // The start and end insets: mask 28 sets the left padding, 22 the right.
        StatusBarController.setPaddingPartial(this, width + sidePadding, 28);
        StatusBarController.setPaddingPartial(this, height + sidePadding, 22);
    }

    private final void setTickerBackgroundColor(final int color) {
        // Compared with the colour last applied, not with the target of a running animation.
        if (backgroundColor == color) return;
        if (backgroundColorAnimator != null) {
            backgroundColorAnimator.cancel();
        }

        // Starts from the field, which setBackgroundColorNow updates with each colour it applies,
        // so an interrupted change continues from the colour last applied instead of jumping back.
        ValueAnimator newBackgroundColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), backgroundColor, color);
        newBackgroundColorAnimator.setDuration(200);
        newBackgroundColorAnimator.addUpdateListener(
                new TickerAnimatorListener(this, 1)
        );
        newBackgroundColorAnimator.start();

        backgroundColorAnimator = newBackgroundColorAnimator;
    }

    private final void setBackgroundColorNow(final int bgColor) {
        backgroundColor = bgColor;
        // super bypasses this class's throwing override.
        super.setBackgroundColor(bgColor);
    }

    private final void setAccentColor(final int color) {
        if (accentColor == color) return;
        if (accentColorAnimator != null) {
            accentColorAnimator.cancel();
        }

        ValueAnimator newAccentColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), accentColor, color);
        newAccentColorAnimator.setDuration(200);
        newAccentColorAnimator.addUpdateListener(
                new TickerAnimatorListener(this, 0)
        );
        newAccentColorAnimator.start();

        accentColorAnimator = newAccentColorAnimator;
    }

    private final void setAccentColorNow(final int color) {
        accentColor = color;
        TickerView2 tickerInterface = this.tickerInterface;
        // Requires a style to be set; with none, this throws NullPointerException.
        tickerInterface.setTextColor(color);

        AppCompatImageView icon = getIcon();
        icon.setImageTintList(ColorStateList.valueOf(color));
    }

    public final void setTickerText(CharSequence tickerText) {
        this.tickerText = tickerText;
    }

    public static final void applyBackgroundColorFrame(TickerView tickerView, ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        // ArgbEvaluator produces Integer frames; a float animator passed here would fail with
        // ClassCastException.
        tickerView.setBackgroundColorNow(((Integer) animatedValue).intValue());
    }

    public static final void applyAccentColorFrame(TickerView tickerView, ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        tickerView.setAccentColorNow(((Integer) animatedValue).intValue());
    }

    public final CharSequence getTickerText() {
        CharSequence charSequence = this.tickerText;
        if (charSequence != null) {
            return charSequence;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tickerText");
        throw null;
    }

    public final void start(final CharSequence text, int flags) {
        this.running = true;

        setTickerText(text);
        // Pushes the stored colours into the style and icon at once, because the animators only
        // run on a change. If the adapter returns the colour already stored, a fresh style would
        // otherwise keep its own default, such as TickerHText's red.
        setAccentColorNow(accentColor);
        setBackgroundColorNow(backgroundColor);

        // Throws IllegalStateException if the style's view is still in the text area from an
        // earlier start without onDestroy.
        getTextArea().addView(getTickerInterface().getView());
        getTickerInterface().setTickerListener(this);

        updateColors();
        animateAlpha(1.0f, false);
        // The style starts after the current main-thread message, so the view added above is in
        // place before the text begins; the second argument reaches showText as its line count.
        post(() -> getTickerInterface().showText(text, flags));
    }

    public final void setTextArea(FrameLayout textArea) {
        this.textArea = textArea;
    }

    public final FrameLayout getTextArea() {
        FrameLayout frameLayout = this.textArea;
        if (frameLayout != null) {
            return frameLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("textArea");
        throw null;
    }

    public final void animateAlpha(float alpha, boolean visibilityListener) {
        // Exact float comparison: a target equal to the current alpha starts nothing and calls no
        // listener.
        if (getAlpha() == alpha) return;
        if (this.alphaAnimator != null) {
            this.alphaAnimator.cancel();
        }

        TickerAnimatorListener alphaUpdateListener = new TickerAnimatorListener(this, 2);
        TickerAlphaListener visibilityAnimatorListenerAdapter = new TickerAlphaListener(visibilityListener, this);

        // Starting from the current alpha lets a fade-out interrupt a fade-in midway, for example
        // going from 0.4 down to 0 over the full duration.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(getAlpha(), alpha);
        alphaAnimator.setDuration(200);
        alphaAnimator.addUpdateListener(alphaUpdateListener);
        alphaAnimator.addListener(visibilityAnimatorListenerAdapter);
        alphaAnimator.start();

        this.alphaAnimator = alphaAnimator;
    }

    public final void setIcon(AppCompatImageView icon) {
        this.icon = icon;
    }

    public final AppCompatImageView getIcon() {
        AppCompatImageView appCompatImageView = this.icon;
        if (appCompatImageView != null) {
            return appCompatImageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("icon");
        throw null;
    }

    public final void setTickerListener(TickerListener listener) {
        this.tickerListener = listener;
    }

    public final TickerListener getTickerListener() {
        return this.tickerListener;
    }

    public final void setBundleData(Bundle bundle) {
        this.bundleData = bundle;
    }

    public final Bundle getBundleData() {
        return this.bundleData;
    }

    public final TickerType getTickerStyle(){
        return this.tickerStyle;
    }

    public final void setTickerStyle(TickerType tickerStyle) {
        this.tickerStyle = tickerStyle;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }
}
