/*
 * Builds one indicator ahead of time and attaches it to the overlay only when a slider reports a
 * change. Each move therefore costs an icon and text update, plus an overlay add on the first
 * move. The constructor publishes itself in the static instance and builds the view at once when
 * enabled. onSliderChanged reads container and indicatorView, which show fills and onDestroy
 * clears, and it reaches the overlay through StatusBarController.instance. Every removal of the
 * overlay runs through the main-looper handler, whose pending callbacks each change and onDestroy
 * clear.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.indicator.IndicatorView;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.slider.SliderType;

/**
 * The main slider indicator. While the brightness or a volume slider moves (the sliders call
 * onSliderChanged), an IndicatorView in the chosen style and colours shows the slider's icon and
 * its value in percent, centred below the status bar in the INDICATOR overlay window. It is taken
 * away hideDelayMs after the last change. The settings screen sets showMain and calls show(), or
 * drops container and indicatorView, when "show main indicator" changes.
 */
public final class IndicatorController implements Destroyable {

    /**
     * Set by the constructor and cleared by onDestroy, so it is null whenever no live controller
     * exists.
     */
    public static IndicatorController instance;

    public final Context context;
    /**
     * Holds at most one pending hide; removeCallbacksAndMessages(null) cancels it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final long hideDelayMs = 800L;

    /** Holds indicatorView in the overlay window. */
    public FrameLayout container;
    public IndicatorView indicatorView;
    public boolean showMain;

    public IndicatorController(MyAccessibilityService service) {
        this.context = service;
        this.showMain = PreferenceManager.getDefaultSharedPreferences(service).getBoolean(
                service.getString(R.string.key_show_indicator_main),
                service.getResources().getBoolean(R.bool.default_show_indicator_main));
        instance = this;
        if (showMain) {
            show();
        }
    }

    /** Builds the indicator in the stored style and colours; it is shown by onSliderChanged. */
    public void show() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The view is inflated with no parent, so it has no layout params until it is added at the
        // next step; onSliderChanged relies on the FrameLayout params given there.
        IndicatorView view = (IndicatorView) LayoutInflater.from(context).inflate(R.layout.indicator_main_slider, null);
        view.setIndicatorBackgroundColorNow(prefs.getInt(context.getString(R.string.key_indicator_background_color),
                context.getColor(R.color.default_indicator_background_color)));
        view.setIndicatorAccentColorNow(prefs.getInt(context.getString(R.string.key_indicator_accent_color),
                context.getColor(R.color.default_indicator_accent_color)));
        FrameLayout container = new FrameLayout(context);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        view.setIndicatorStyle(IndicatorLayoutKt.parseIndicatorStyle(context, prefs.getString(
                context.getString(R.string.key_indicator_style), context.getString(R.string.default_indicator_style))));
        // Each call builds a new container and view and replaces the fields; the two are always
        // set together.
        this.container = container;
        this.indicatorView = view;
    }

    /** The slider moved to percent (0 to 100): shows its icon, the "_off" one at 0, and "NN%". */
    public void onSliderChanged(SliderType type, int percent) {
        FrameLayout container = this.container;
        IndicatorView view = this.indicatorView;
        StatusBarController host = StatusBarController.instance;
        // container is non-null whenever view is, because show sets both and onDestroy clears
        // both.
        if (!showMain || view == null || host == null) {
            return;
        }
        // The text is the bare number with a percent sign: 45 shows "45%".
        view.setSliderIcon(type, percent, percent);
        view.setText(percent + "%");
        if (container.getParent() == null) {
            ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin = host.height;
            host.addOverlayView(container, ComponentType.INDICATOR);
        }
        // The container is taken away even if the settings drop it meanwhile.
        handler.removeCallbacksAndMessages(null);
        // Every change restarts the 800 ms timer: moves 300 ms apart keep the indicator up, and it
        // goes 800 ms after the last move.
        handler.postDelayed(() -> host.removeOverlayView(container, ComponentType.INDICATOR), hideDelayMs);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending hide so removal happens here, once, and only if the container is
        // still attached.
        handler.removeCallbacksAndMessages(null);
        StatusBarController host = StatusBarController.instance;
        if (container != null && container.getParent() != null && host != null) {
            host.removeOverlayView(container, ComponentType.INDICATOR);
        }
        if (indicatorView != null) {
            indicatorView.onDestroy();
        }
        container = null;
        indicatorView = null;
        instance = null;
    }
}
