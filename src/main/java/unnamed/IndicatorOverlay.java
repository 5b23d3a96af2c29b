/*
 * Shows a small indicator view as an accessibility overlay window near the top of the screen: it
 * slides down when shown and back up after a delay. show builds and colours the view from
 * preferences, but only when the toggle is on and no view exists. animateIndicator then attaches
 * the view and animates its window y between just above the screen and the status bar height plus
 * an offset. A delayed runnable on the handler starts the slide-out, whose end removes and
 * destroys the view; onDestroy cancels pending work and tears everything down. The constructor
 * publishes the instance in a static field, which onDestroy clears.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;

import androidx.core.math.MathUtils;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.indicator.IndicatorView;

import kotlin.NoWhenBranchMatchedException;

/**
 * Shows the slider indicator as a window overlay.
 */
public final class IndicatorOverlay implements Destroyable {

    /**
     * Set by the constructor and cleared by onDestroy; each new overlay replaces the previous
     * reference.
     */
    public static IndicatorOverlay instance = null;

    public final Context context;
    public final WindowManager windowManager;
    /**
     * Non-null from show until the slide-out ends or onDestroy runs. show does nothing while it is
     * set, so calls during a display are ignored.
     */
    public IndicatorView indicatorView = null;

    /**
     * How long the indicator stays before the slide-out starts; the constructor sets 800 ms.
     */
    public final long autoHideDelayMs;
    /**
     * Gap below the status bar: 52 dp converted to pixels.
     */
    public final int topOffset;

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the overlay, and the delayed hide runs there.
     */
    public final Handler handler = new Handler();
    /**
     * The running slide animation; a new animation cancels it first.
     */
    public ValueAnimator animator;

    /**
     * Read once from preferences in the constructor, so later preference changes do not reach this
     * instance.
     */
    public boolean showIndicator;

    public IndicatorOverlay(final MyAccessibilityService service) {
        this.context = service;

        Object systemService = service.getSystemService(Context.WINDOW_SERVICE);
        systemService.getClass();
        this.windowManager = (WindowManager) systemService;
        this.showIndicator = PreferenceManager.getDefaultSharedPreferences(service).getBoolean(
                service.getString(R.string.key_show_indicator_toggle),
                service.getResources().getBoolean(R.bool.default_show_indicator_toggle)
        );
        this.topOffset = UnitUtils.dpToPx(service, 52);
        this.autoHideDelayMs = 800L;

        instance = this;
    }

    /**
     * x is the indicator's horizontal centre. It is the middle of the window when xLongPct is
     * null, else the value truncated and clamped to at least 80 dp from each side. With width 1080
     * and 80 dp = 210 px, 50 gives 210 and 2000 gives 870.
     */
    public final void show(int iconId, Float xLongPct, int windowInnerWidth) {
        if (showIndicator && indicatorView == null) {
            Integer distFromSidesDp = 80;
            int distFromSides = UnitUtils.dpToPx(context, distFromSidesDp);
            int x;
            if (xLongPct == null) {
                x = windowInnerWidth / 2;
            } else {
                x = MathUtils.clamp((int) xLongPct.floatValue(), distFromSides, windowInnerWidth - distFromSides);
            }

            View inflated = LayoutInflater.from(context).inflate(R.layout.indicator_main_slider, null);
            inflated.getClass();
            IndicatorView indicatorView = (IndicatorView) inflated;
            Context accentContext = indicatorView.getContext();
            indicatorView.setIndicatorAccentColorNow(PreferenceManager.getDefaultSharedPreferences(accentContext).getInt(
                    accentContext.getString(R.string.key_indicator_accent_color),
                    accentContext.getColor(R.color.default_indicator_accent_color)
            ));
            Context backgroundContext = indicatorView.getContext();
            backgroundContext.getClass();
            indicatorView.setIndicatorBackgroundColorNow(PreferenceManager.getDefaultSharedPreferences(backgroundContext).getInt(
                    backgroundContext.getString(R.string.key_indicator_background_color),
                    backgroundContext.getColor(R.color.default_indicator_background_color)
            ));
            indicatorView.setIcon(iconId);
            indicatorView.setIndicatorStyle(IndicatorStyle.CIRCLE);
            this.indicatorView = indicatorView;
            animateIndicator(IndicatorState.ON_SCREEN, x);

            // The slide-out reuses the same x and is posted to run after autoHideDelayMs.
            Runnable hideRunnable = () -> animateIndicator(IndicatorState.OFF_SCREEN, x);
            handler.postDelayed(hideRunnable, autoHideDelayMs);
        }
    }

    public final void animateIndicator(IndicatorState state, int x) {
        int startY;
        int endY;

        int i = state.ordinal();
        if (i != 0) { // attach the view and slide it in from above the screen
            if (i != 1) {
                throw new NoWhenBranchMatchedException();
            }

            View indicatorView = this.indicatorView;
            if (indicatorView == null) {
                Exception error = new Exception("Indicator view was null. This should not happen.");
                Log.e("SuperStatusBar", "", error);
                FirebaseCrashlytics.getInstance().recordException(error);
            } else {

                try {
                    IndicatorSize size = IndicatorLayoutKt.getIndicatorSizes(IndicatorStyle.CIRCLE, context);
                    int width = size.width;
                    int height = size.height;
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(width, height,
                            WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, 67109400, PixelFormat.TRANSLUCENT);
                    // x is the centre, so the window's left edge is moved left by half the width:
                    // x 540 and width 100 give 490.
                    layoutParams.x = x - width / 2;
                    layoutParams.y = StatusBarController.getBarHeight(context) + this.topOffset;
                    layoutParams.gravity = 51;
                    WindowManager windowManager = this.windowManager;
                    windowManager.getClass();

                    // The view is added only when it is not attached, so a second slide-in does
                    // not add it twice.
                    if (indicatorView.getParent() == null) {
                        windowManager.addView(indicatorView, layoutParams);
                    }
                } catch (WindowManager.BadTokenException e) {
                    Log.e("SuperStatusBar", "", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // The slide-in runs from just above the top edge (minus the view's height) down to the
            // resting y; the slide-out swaps the two.
            startY = -this.indicatorView.getHeight();
            endY = StatusBarController.getBarHeight(context) + this.topOffset;
        } else { // slide the view out above the screen
            startY = StatusBarController.getBarHeight(context) + this.topOffset;
            endY = -this.indicatorView.getHeight();
        }

        ValueAnimator previous = this.animator;
        if (previous != null) {
            previous.cancel();
        }

        // 350 ms; the overshoot interpolator carries the view briefly past its end position before
        // it settles.
        ValueAnimator newAnimator = ValueAnimator.ofInt(startY, endY);
        newAnimator.setDuration(350L);
        newAnimator.setInterpolator(new OvershootInterpolator());
        // Each frame moves the window to the animated y.
        newAnimator.addUpdateListener(animation -> {
            View view = this.indicatorView;
            // Frames are skipped once the view is detached or released.
            if (view != null && view.getParent() != null) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
                params.y = (Integer) animation.getAnimatedValue();
                this.windowManager.updateViewLayout(view, params);
            }
        });
        // Once slid out, the view is removed and let go, so the next show() builds a new one.
        newAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                IndicatorView view = IndicatorOverlay.this.indicatorView;
                // A ValueAnimator also calls onAnimationEnd when cancelled, so a slide-out cut
                // short by a newer animation or by onDestroy still removes and destroys the view.
                if (state == IndicatorState.OFF_SCREEN && view != null) {
                    if (view.getParent() != null) {
                        IndicatorOverlay.this.windowManager.removeView(view);
                    }
                    view.onDestroy();
                    IndicatorOverlay.this.indicatorView = null;
                }
            }
        });
        newAnimator.start();
        this.animator = newAnimator;
    }

    @Override
    public final void onDestroy() {
        instance = null;
        // A pending auto-hide would otherwise run on the cleared view.
        handler.removeCallbacksAndMessages(null);

        ValueAnimator currentAnimator = this.animator;
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        // Read after the cancel, because cancelling a slide-out runs its end listener, which may
        // already have removed and cleared the view.
        View view = this.indicatorView;
        WindowManager manager = this.windowManager;
        manager.getClass();

        if (view != null ? view.getParent() != null : false) {
            manager.removeView(view);
        }

        IndicatorView currentView = this.indicatorView;
        if (currentView != null) {
            currentView.onDestroy();
        }

        this.indicatorView = null;
    }
}
