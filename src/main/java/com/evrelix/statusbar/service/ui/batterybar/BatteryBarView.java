/*
 * Draws a battery bar: a FrameLayout whose inflated children are a ShimmerFrameLayout and a
 * progress view, where the progress view's width is the progress fraction of the shimmer's width.
 * setBarProgress resizes the bar, then picks the low, normal or high colour and cross-fades to it
 * over 200 ms. toggleShimmer shows the shimmer and runs a repeating animator between -4 dp and +4
 * dp, and onDestroy cancels that animator and hides the shimmer. Height, gravity and side-margin
 * helpers defer their work with post when layout parameters or widths aren't ready yet. getShimmer
 * and getProgressBar throw until onFinishInflate has stored both children.
 */
package com.evrelix.statusbar.service.ui.batterybar;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evrelix.statusbar.R;

import unnamed.BarAlignment;
import unnamed.BarAnimatorListener;
import unnamed.BarRunnable;
import unnamed.BarUpdateListener;
import unnamed.Destroyable;
import unnamed.IndexedRunnable;
import unnamed.UnitUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class BatteryBarView extends FrameLayout implements Destroyable {
    public static final int DEFAULT_STATE;
    /**
     * The shimmer swing animator. Both toggleShimmer and onDestroy cancel it.
     */
    private ValueAnimator animator;
    /**
     * Starts at 0, and only setCurrentColor changes it in this class. updateColor compares against
     * it and animates from it.
     */
    private int currentColor;
    private ValueAnimator colorAnimator;
    private int colorHigh;
    private int colorLow;
    private int colorNormal;
    private View progressBar;
    /**
     * Last width set by updateProgressWidth, in pixels.
     */
    private int progressBarWidth;
    private ShimmerFrameLayout shimmer;
    /**
     * Lets toggleShimmer ignore a request that matches the current state.
     */
    private boolean shimmerActive;
    private boolean useLowHighColors;
    private int valueHigh;
    private int valueLow;
    /**
     * Compared against min, max, valueLow and valueHigh after truncation to int.
     */
    private float progress;
    private int min;
    private int max;

    static {
        DEFAULT_STATE = 0;
    }

    public BatteryBarView(Context context, AttributeSet attrs, int defStyle) {
        // Bit 2 of defStyle drops the attribute set
        super(context, (defStyle & 2) != 0 ? null : attrs, 0);
        // Defaults: valueHigh and max are 100, while valueLow and min stay 0.
        this.valueHigh = 100;
        this.max = 100;
        this.colorLow = -65536;
        this.colorNormal = -16776961;
        this.colorHigh = -16711936;
    }

    public static void applySidePadding(BatteryBarView view) {
        applySidePaddingDelayed(view);
    }

    /**
     * Recomputes the bar width from the shimmer's current width.
     */
    private static final void applySidePaddingDelayed(BatteryBarView view) {
        view.updateProgressWidth();
    }

    /**
     * Example: progress 45, max 100 and shimmer width 800 px give a width of 360 px. Before
     * layout, the shimmer width is 0, so the bar gets width 0. A max of 0 makes the ratio
     * infinite, or NaN when progress is also 0, and the int cast turns that into Integer.MAX_VALUE
     * or 0.
     */
    public final void updateProgressWidth() {
        float ratio = this.progress / (float)this.max;
        this.progressBarWidth = (int)(ratio * (float)this.getShimmer().getWidth());
        this.getProgressBar().getLayoutParams().width = this.progressBarWidth;
        this.getProgressBar().requestLayout();
    }

    public final ValueAnimator getAnimator() {
        return this.animator;
    }

    public final void setAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    public final int getColorHigh() {
        return this.colorHigh;
    }

    /**
     * Each colour or threshold setter reruns updateColor, so the change shows at once.
     */
    public final void setColorHigh(int colorHigh) {
        this.colorHigh = colorHigh;
        this.updateColor();
    }

    public final int getColorLow() {
        return this.colorLow;
    }

    public final void setColorLow(int colorLow) {
        this.colorLow = colorLow;
        this.updateColor();
    }

    public final int getColorNormal() {
        return this.colorNormal;
    }

    public final void setColorNormal(int colorNormal) {
        this.colorNormal = colorNormal;
        this.updateColor();
    }

    public final int getCurrentColor() {
        return this.currentColor;
    }

    public final void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    public final int getMax() {
        return this.max;
    }

    /**
     * Unlike setBarProgress, setMax, setMin and setProgress neither resize nor recolour the bar.
     */
    public final void setMax(int max) {
        this.max = max;
    }

    public final int getMin() { return this.min; }

    public final void setMin(int min) {
        this.min = min;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    /** Sets the progress and redraws: the width and then the colour, both of which read it. */
    public final void setBarProgress(float progress) {
        this.progress = progress;
        this.updateProgressWidth();
        this.updateColor();
    }

    /** The bar's width for the current progress, which the charging pulse moves around. */
    public final int getProgressBarWidth() {
        return this.progressBarWidth;
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException if called before onFinishInflate has
     * set the view.
     */
    public final View getProgressBar() {
        View progressBar = this.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
        }
        return progressBar;
    }

    public final void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
    }

    public final ShimmerFrameLayout getShimmer() {
        ShimmerFrameLayout shimmer = this.shimmer;
        if (shimmer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shimmer");
        }
        return shimmer;
    }

    public final void setShimmer(ShimmerFrameLayout shimmer) {
        this.shimmer = shimmer;
    }

    public final boolean getUseLowHighColors() {
        return this.useLowHighColors;
    }

    public final void setUseLowHighColors(boolean useLowHighColors) {
        this.useLowHighColors = useLowHighColors;
        this.updateColor();
    }

    public final int getValueHigh() {
        return this.valueHigh;
    }

    public final void setValueHigh(int valueHigh) {
        this.valueHigh = valueHigh;
        this.updateColor();
    }

    public final int getValueLow() { return this.valueLow; }

    public final void setValueLow(int valueLow) {
        this.valueLow = valueLow;
        this.updateColor();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The casts assume the layout supplies these ids, with R.id.shimmer being a
        // ShimmerFrameLayout.
        View view = this.findViewById(R.id.shimmer);
        this.setShimmer((ShimmerFrameLayout)view);
        view = this.findViewById(R.id.progress_bar);
        this.setProgressBar(view);
        // A shown shimmer dims the bar outside its highlight, so it stays hidden until
        // toggleShimmer turns it on.
        this.getShimmer().hideShimmer();
    }

    @Override
    public final void onDestroy() {
        ValueAnimator animation = this.animator;
        if (animation != null) {
            animation.cancel();
        }

        this.getShimmer().hideShimmer();
    }

    public final void toggleShimmer(int repeat, boolean toggle) {
        // A repeated request returns early, which keeps the running animator from being restarted.
        if (toggle == this.shimmerActive) {
            return;
        }
        this.shimmerActive = toggle;
        ValueAnimator animation = this.animator;
        if (animation != null) {
            animation.cancel();
        }

        if (toggle) {
            this.getShimmer().showShimmer(true);
            // Converts 4 dp to pixels, so the swing covers the same physical distance on any
            // density.
            int offset = UnitUtils.dpToPx(getContext(), 4);
            animation = ValueAnimator.ofInt(new int[] { -offset, offset });
            animation.setDuration(1000L);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            // Mode 2 is REVERSE, so each repeat runs back from +offset to -offset. repeat counts
            // extra runs, so 3 gives four 1 s runs in all.
            animation.setRepeatMode(2);
            animation.setRepeatCount(repeat);
            animation.addUpdateListener(new BarUpdateListener(this, 0));
            animation.addListener(new BarAnimatorListener(this, 0));
            animation.start();

            // Stored so that the next toggle or onDestroy can cancel it.
            this.animator = animation;
        } else {
            this.getShimmer().hideShimmer();
        }
    }

    public final void setBarHeight(int height) {
        // With no layout parameters yet, BarRunnable retries after the view has been queued for
        // its next frame.
        if (this.getLayoutParams() == null) {
            this.post((Runnable)(new BarRunnable(height, 0, this)));
        } else {
            this.getLayoutParams().height = height;
            this.requestLayout();
        }

    }

    public final void setBarAlignment(BarAlignment alignment) {
        int alignmentCode;
        // The ordinals map to Gravity constants: 0 gives LEFT (3), 1 gives CENTER_HORIZONTAL (1)
        // and 2 gives RIGHT (5).
        switch (alignment.ordinal()) {
            case 0:
                alignmentCode = 3;
                break;
            case 1:
                alignmentCode = 1;
                break;
            case 2:
                alignmentCode = 5;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The progress view must sit in a FrameLayout, because its params are cast to
        // FrameLayout.LayoutParams. Null params throw.
        ViewGroup.LayoutParams layoutParams = this.getProgressBar().getLayoutParams();
        if (layoutParams != null) {
            ((FrameLayout.LayoutParams)layoutParams).gravity = alignmentCode;
            this.getProgressBar().requestLayout();
        } else {
            throw new NullPointerException("null cannot be cast to non-null type android.widget.FrameLayout.LayoutParams");
        }
    }

    public final void setSidePadding(int padding) {
        int paddingDp = padding;

        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams != null) {
            // The value is used unchanged as left and right margins in pixels. The work after it
            // waits for a posted IndexedRunnable.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)layoutParams;
            params.leftMargin = paddingDp;
            params.rightMargin = paddingDp;
            this.post((Runnable)(new IndexedRunnable(4, this)));
        } else {
            throw new NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.MarginLayoutParams");
        }
    }

    /**
     * Example with valueLow 20, valueHigh 80, min 0 and max 100: progress 15.7 truncates to 15,
     * giving the low colour; 85 gives the high colour; 50 or 120 give the normal colour. Low is
     * checked first, so it wins where the two ranges overlap.
     */
    public final void updateColor() {
        int nextColor;
        if (this.useLowHighColors) {
            int val = (int)this.progress;
            int minValue = this.min;
            int lowValue = this.valueLow;
            if (val <= lowValue && minValue <= val) {
                nextColor = this.colorLow;
            } else {
                int highValue = this.valueHigh;
                if (val <= this.max && highValue <= val) {
                    nextColor = this.colorHigh;
                } else {
                    nextColor = this.colorNormal;
                }
            }
        } else {
            nextColor = this.colorNormal;
        }

        // The running transition is cancelled so that two colour animations never drive the bar at
        // once. The new one starts from currentColor.
        if (this.currentColor != nextColor) {
            ValueAnimator previousAnimator = this.colorAnimator;
            if (previousAnimator != null) {
                previousAnimator.cancel();
            }

            ValueAnimator.AnimatorUpdateListener listener = (ValueAnimator.AnimatorUpdateListener) new BarUpdateListener(this, 1);
            ValueAnimator colorTransition = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, nextColor);
            colorTransition.setDuration(200L);
            colorTransition.addUpdateListener(listener);
            colorTransition.start();
            this.colorAnimator = colorTransition;
        }

    }

    public BatteryBarView(Context ctx) {
        // 6 & 2 is non-zero, so attrs is dropped, and it is null here anyway.
        this(ctx, null, 6);
    }

    public BatteryBarView(Context ctx, AttributeSet attrs) {
        // 4 & 2 is 0, so the XML attribute set reaches FrameLayout.
        this(ctx, attrs, 4);
    }
}
