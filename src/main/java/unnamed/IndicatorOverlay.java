package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.service.ui.indicator.IndicatorView;

/**
 * Shows the slider indicator as a window overlay.
 */
public final class IndicatorOverlay implements Destroyable {

    /**
     * Points at the most recently built overlay until onDestroy clears it.
     */
    public static IndicatorOverlay instance = null;

    public final Context context;
    public final WindowManager windowManager;
    public IndicatorView indicatorView = null;

    public final long autoHideDelayMs;
    public final int topOffset;

    public final Handler handler = new Handler();
    public ValueAnimator animator;

    public boolean showIndicator;

    public IndicatorOverlay(final MyAccessibilityService service) {
        this.context = service;

        Object systemService = service.getSystemService("window");
        systemService.getClass();
        this.windowManager = (WindowManager) systemService;
        // Read once here. Later changes to the toggle are not seen by this instance.
        this.showIndicator = PreferenceStore.getDefault(service, 0).getBoolean(
                service.getString(R.string.key_show_indicator_toggle),
                service.getResources().getBoolean(R.bool.default_show_indicator_toggle)
        );
        this.topOffset = ViewBase.dpToPx(service, 52);
        this.autoHideDelayMs = 800L;

        instance = this;
    }

    public final void show(int iconId, Float xLongPct, int windowInnerWidth) {
        // A second call while a view is shown does nothing. Any earlier timer still hides the
        // existing one.
        if (showIndicator && indicatorView == null) {
            Integer distFromSidesDp = 80;
            int distFromSides = ViewBase.dpToPx(context, distFromSidesDp);
            int x;
            if (xLongPct == null) {
                x = windowInnerWidth / 2;
            } else {
                // Used as a pixel x, truncated, and kept 80 dp from each side. Width 1080 at
                // density 2 allows 160 to 920.
                x = ViewBase.clamp((int) xLongPct.floatValue(), distFromSides, windowInnerWidth - distFromSides);
            }

            View inflated = LayoutInflater.from(context).inflate(R.layout.indicator_main_slider, null);
            inflated.getClass();
            IndicatorView indicatorView = (IndicatorView) inflated;
            Context accentContext = indicatorView.getContext();
            indicatorView.setIndicatorAccentColorNow(PreferenceStore.getShared(accentContext, accentContext, 0).getInt(
                    accentContext.getString(R.string.key_indicator_accent_color),
                    accentContext.getColor(R.color.default_indicator_accent_color)
            ));
            Context backgroundContext = indicatorView.getContext();
            backgroundContext.getClass();
            indicatorView.setIndicatorBackgroundColorNow(PreferenceCompat.getPreferences(backgroundContext, 0).getInt(
                    backgroundContext.getString(R.string.key_indicator_background_color),
                    backgroundContext.getColor(R.color.default_indicator_background_color)
            ));
            indicatorView.setIcon(iconId);
            indicatorView.setIndicatorStyle(IndicatorStyle.CIRCLE);
            this.indicatorView = indicatorView;
            animateIndicator(IndicatorState.ON_SCREEN, x);

            DelayedAction hideRunnable = new DelayedAction(this, x, 5);
            // Auto-hide runs 800 ms after showing.
            handler.postDelayed(hideRunnable, autoHideDelayMs);
        }
    }

    public final void animateIndicator(IndicatorState state, int x) {
        int startY;
        int endY;

        int i = state.ordinal();
        if (i != 0) { // attach the view and slide it in from above the screen
            if (i != 1) {
                Assertions.unreachable();
                return;
            }

            View indicatorView = this.indicatorView;
            if (indicatorView == null) {
                Exception error = new Exception("Indicator view was null. This should not happen.");
                Log.e("SuperStatusBar", "", error);
                FirebaseCrashlytics.getInstance().recordException(error);
            } else {

                try {
                    IndicatorSize size = StatusBarUtils2.getIndicatorSizes(IndicatorStyle.CIRCLE, context);
                    int width = size.width;
                    int height = size.height;
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(width, height, 2032, 67109400, -3);
                    // Gravity 51 is TOP|LEFT, so x is the left edge. Centring a 120 px view on x
                    // 540 gives 480.
                    layoutParams.x = x - width / 2;
                    layoutParams.y = ViewBase.getStatusBarHeight(context) + this.topOffset;
                    layoutParams.gravity = 51;
                    WindowManager windowManager = this.windowManager;
                    windowManager.getClass();

                    // Keeps the same view from being added to the window twice.
                    if (indicatorView.getParent() == null) {
                        windowManager.addView(indicatorView, layoutParams);
                    }
                } catch (WindowManager.BadTokenException e) {
                    Log.e("SuperStatusBar", "", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            startY = -this.indicatorView.getHeight();
            endY = ViewBase.getStatusBarHeight(context) + this.topOffset;
        } else { // slide the view out above the screen
            startY = ViewBase.getStatusBarHeight(context) + this.topOffset;
            endY = -this.indicatorView.getHeight();
        }

        ValueAnimator previous = this.animator;
        // The old animation is cancelled so two animators never drive the position at once.
        if (previous != null) {
            previous.cancel();
        }

        ValueAnimator newAnimator = ValueAnimator.ofInt(startY, endY);
        newAnimator.setDuration(350L);
        newAnimator.setInterpolator(new OvershootInterpolator());
        newAnimator.addUpdateListener(new AnimatorUpdateAdapter(this, newAnimator, 1));
        newAnimator.addListener(new AnimatorEndAdapter(1, state, this));
        newAnimator.start();
        this.animator = newAnimator;
    }

    @Override
    public final void onDestroy() {
        instance = null;

        // Cancelled first so no update reaches a view after it is removed.
        ValueAnimator currentAnimator = this.animator;
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        View view = this.indicatorView;
        WindowManager manager = this.windowManager;
        manager.getClass();

        // Removes only an attached view; removing one that was never added would throw.
        if (view != null ? view.getParent() != null : false) {
            manager.removeView(view);
        }

        IndicatorView currentView = this.indicatorView;
        if (currentView != null) {
            currentView.onDestroy();
        }

        // Cleared so that a later show() can build a new view.
        this.indicatorView = null;
    }
}
