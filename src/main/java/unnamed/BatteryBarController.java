/*
 * Shows a battery bar overlay for the accessibility service, configured from stored battery bar
 * preferences and removed when the bar is disabled or the controller is destroyed. The constructor
 * reads the charging and fullscreen preferences, publishes the static instance and then calls
 * setBarEnabled with the stored enabled flag. Enabling inflates and configures the view, registers
 * a listener with the shared BatteryListeners hub, adds the view as an overlay through
 * StatusBarController and registers screen and service listeners; teardown reverses these steps.
 * updateBarPosition clamps the vertical position to the screen, and animateVisibility runs a 200
 * ms animation starting from the bar's current alpha.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView;

import java.util.Objects;

public final class BatteryBarController implements Destroyable {
    public final MyAccessibilityService accessibilityService;
    public BatteryBarView batteryBarView;
    /**
     * Wanted top edge read from preferences; updateBarPosition starts from it and pulls it up when
     * the bar would pass the screen bottom.
     */
    public float baseOffsetY;
    public boolean chargingAnimate;
    /**
     * Set only once the view has been built, so teardown skips removing the battery listener when
     * enabling never got that far.
     */
    public BatteryListeners barCallbackHub;
    /**
     * The y value actually applied to the view after clamping.
     */
    public float currentY;
    /**
     * Most recent visibility animator, kept so a new animation or teardown can cancel it.
     */
    public ValueAnimator offsetAnimator;
    public boolean showInFullscreen;
    public final StatusBarController settings;
    public final ScreenStateTracker screenState;

    public final BarUpdateListener barUpdateListener;
    public final ScreenUpdateListener screenUpdateListener;
    public final ServiceStateListener serviceStateListener;

    /**
     * Set in the constructor just before setBarEnabled runs, and cleared in onDestroy.
     */
    public static BatteryBarController instance;

    public BatteryBarController(MyAccessibilityService service) {
        accessibilityService = service;
        settings = StatusBarController.instance;
        // Creates the shared ScreenStateTracker on first use, so all controllers use one tracker.
        if (ScreenStateTracker.instance == null) {
            service.getApplicationContext();
            ScreenStateTracker.instance = new ScreenStateTracker();
        }
        screenState = ScreenStateTracker.instance;
        // The listeners must exist before setBarEnabled below, because enabling registers them.
        barUpdateListener = new BarUpdateListener(this);
        screenUpdateListener = new ScreenUpdateListener(this, 0);
        serviceStateListener = new ServiceStateListener(this, 0);
        chargingAnimate = PrefsHelper.getPrefs(service, 0).getBoolean(service.getString(R.string.key_battery_bar_charging_animate), service.getResources().getBoolean(R.bool.default_battery_bar_charging_animate));
        showInFullscreen = PrefsHelper.getPrefs(service, 0).getBoolean(service.getString(R.string.key_battery_bar_show_in_fullscreen), service.getResources().getBoolean(R.bool.default_battery_bar_show_in_fullscreen));
        instance = this;
        setBarEnabled(PrefsHelper.getPrefs(service, 0).getBoolean(service.getString(R.string.key_battery_bar_enabled), service.getResources().getBoolean(R.bool.default_battery_bar_enabled)));
    }

    /**
     * The nullable steps are guarded, so this also runs when the bar was never created; the screen
     * listener is removed unconditionally because screenState is always set.
     */
    public final void teardown() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        if (batteryBarView != null) {
            batteryBarView.onDestroy();
            settings.removeOverlayView(batteryBarView, ComponentType.BATTERY_BAR);
        }
        batteryBarView = null;
        if (barCallbackHub != null) {
            BarUpdateListener updateListener = barUpdateListener;
            // getClass() here only makes a null listener throw NullPointerException before
            // removal.
            updateListener.getClass();
            barCallbackHub.listeners.remove(updateListener);
        }
        ScreenStateTracker tracker = screenState;
        ScreenUpdateListener screenListener = screenUpdateListener;
        tracker.getClass();
        tracker.listeners.remove(screenListener);
        // Removes from whichever service instance is current, if any.
        MyAccessibilityService myAccessibilityService = MyAccessibilityService.instance;
        if (myAccessibilityService != null) {
            ServiceStateListener serviceListener = serviceStateListener;
            serviceListener.getClass();
            myAccessibilityService.stateListeners.remove(serviceListener);
        }
    }

    /**
     * Target is 1 when showing and 0 when hiding; start is the view's alpha, or 1 with no view.
     * Equal values return early, so hiding a bar already at alpha 0 does nothing, while showing
     * one at alpha 0.4 animates 0.4 to 1 over 200 ms.
     */
    public final void animateVisibility(boolean showUp) {
        View barView = batteryBarView;

        float endOffset = showUp ? (float) 1 : (float) 0;

        float startOffset = barView != null ? barView.getAlpha() : (float) 1;

        if (startOffset == endOffset) {
            return;
        }

        // Stops the previous animation so it and the new one do not both drive the bar.
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }

        ValueAnimator.AnimatorUpdateListener
                offsetUpdateListener = new AnimatorUpdateHandler(1, this);
        ValueAnimator offsetAnimator = ValueAnimator.ofFloat(startOffset, endOffset);
        offsetAnimator.setDuration(200);
        offsetAnimator.addUpdateListener(offsetUpdateListener);
        offsetAnimator.start();

        this.offsetAnimator = offsetAnimator;
    }

    /**
     * Disabling is handled entirely by teardown. Enabling builds the view only when none exists,
     * so a repeated enable keeps the current view, but the service listener at the end is added on
     * every enabled call.
     */
    public final void setBarEnabled(boolean enabled) {
        if (!enabled) {
            teardown();
            return;
        }

        if (batteryBarView == null) {
            Context context = accessibilityService;

            // Inflated without a parent; it is shown through addOverlayView further down.
            batteryBarView = (BatteryBarView) LayoutInflater.from(context).inflate(R.layout.battery_bar, null);

            int batterybarcolor;
            batterybarcolor = BatteryBarPrefs.getBatteryBarColor(context);

            if (batteryBarView != null) {
                batteryBarView.setColorNormal(batterybarcolor);
            }
            int barHeight = BatteryBarPrefs.getBatteryBarHeight(context);
            if (batteryBarView != null) {
                batteryBarView.setBarHeight(barHeight);

                updateBarPosition(barHeight);
            }
            float batteryBarOffset = BatteryBarPrefs.getBatteryBarOffset(context);
            if (batteryBarView != null) {
                baseOffsetY = batteryBarOffset;

                updateBarPosition(batteryBarView.getHeight());
            }

            // This call is the first that uses both the loaded offset and the preference height;
            // the earlier one ran before baseOffsetY was read.
            updateBarPosition(barHeight);

            int colorNormal;
            colorNormal = BatteryBarPrefs.getBatteryBarColor(context);

            if (batteryBarView != null) {
                batteryBarView.setColorNormal(colorNormal);
            }
            int colorLow;
            colorLow = BatteryBarPrefs.getBatteryBarColorLow(context);

            if (batteryBarView != null) {
                batteryBarView.setColorLow(colorLow);
            }
            int colorHigh;
            colorHigh = BatteryBarPrefs.getBatteryBarColorHigh(context);

            if (batteryBarView != null) {
                batteryBarView.setColorHigh(colorHigh);
            }
            int valueLow;
            valueLow = BatteryBarPrefs.getBatteryBarValueLow(context);

            if (batteryBarView != null) {
                batteryBarView.setValueLow(valueLow);
            }
            int valueHigh;
            valueHigh = BatteryBarPrefs.getBatteryBarValueHigh(context);

            if (batteryBarView != null) {
                batteryBarView.setValueHigh(valueHigh);
            }
            boolean useLowHighColors;
            useLowHighColors = BatteryBarPrefs.isBatteryBarUseLowHighColors(context);

            if (batteryBarView != null) {
                batteryBarView.setUseLowHighColors(useLowHighColors);
            }
            BarAlignment alignment;
            alignment = BatteryBarPrefs.getBatteryBarAlignment(context);

            if (batteryBarView != null) {
                batteryBarView.setBarAlignment(alignment);
            }
            View barView = batteryBarView;
            // The task is queued on the view rather than run at once, so it runs only after this
            // method has finished adding the overlay and listeners.
            barView.post(new BarPostTask(this, 0));

            // Lazily creates the shared hub with the application context; the listener is added
            // before refresh is called.
            if (BatteryListeners.instance == null) {
                BatteryListeners.instance = new BatteryListeners(Objects.requireNonNull(context.getApplicationContext()));
            }
            BatteryListeners bch = BatteryListeners.instance;
            BarUpdateListener btl = barUpdateListener;
            bch.getClass();
            bch.listeners.add(btl);
            bch.refresh();
            barCallbackHub = bch;

            BatteryBarView batteryBarView = this.batteryBarView;
            StatusBarController bs = settings;
            batteryBarView.getClass();
            ComponentType bbf = ComponentType.BATTERY_BAR;
            bs.addOverlayView(batteryBarView, bbf);

            ScreenStateTracker ss = screenState;
            ScreenUpdateListener svl = screenUpdateListener;
            ss.getClass();
            ss.listeners.add(svl);
        }

        // Runs whether or not the view was just built, and only while a service instance is set.
        MyAccessibilityService sas = MyAccessibilityService.instance;
        if (sas != null) {
            ServiceStateListener ssl = serviceStateListener;
            ssl.getClass();
            sas.stateListeners.add(ssl);
        }
    }

    // Keeps the bar from reaching past the bottom of the screen.
    public final void updateBarPosition(int height) {
        if (batteryBarView == null) {
            return;
        }

        // Example: screen height 2400, offset 2395 and height 10 give 2405 >= 2400, so y becomes
        // 2390; an offset of 100 stays 100.
        int screenHeight = settings.getScreenHeight();
        float newY = baseOffsetY;

        if (newY + height >= screenHeight) {
            newY = screenHeight - height;
        }

        currentY = newY;
        batteryBarView.setY(currentY);
    }

    @Override
    public final void onDestroy() {
        // Clears the static instance after teardown so later lookups find no controller.
        teardown();
        instance = null;
    }
}
