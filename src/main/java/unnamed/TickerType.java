/*
 * Maps between the ticker styles and what the settings store: tickerTypeForKey turns a stored key
 * into a TickerType, buildTickerTypes lists the label and key pairs a picker shows, and
 * inflateTickerView builds the view for a type. The first two use the same key resources, so a key
 * taken from the list maps back to its type, while the view is chosen by ordinal alone. Nothing is
 * cached; every call reads resources or inflates afresh.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.ui.ticker.styles.TickerFading;
import com.evrelix.statusbar.service.ui.ticker.styles.TickerHText;
import com.evrelix.statusbar.service.ui.ticker.styles.TickerRotating;
import com.evrelix.statusbar.service.ui.ticker.styles.TickerScrollHorizontal;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.NoWhenBranchMatchedException;

/**
 * The ticker styles (TickerStyle in TickerView and the Kotlin copies). Code relies on the
 * ordinals, so the order stays. The style helpers moved here from TickerUtils (getTickerType,
 * getTickerStyles and createTickerInterface in the style picker).
 */
public enum TickerType {
    ROTATING_UP, ROTATING_DOWN, FADING, SCROLLING, ROTATING_APPNAME, HTEXT_SCALE, HTEXT_EVAPORATE, HTEXT_TYPE;

    /**
     * An unknown key falls back to ROTATING_UP, the same as the rotate-up key.
     */
    public static final TickerType tickerTypeForKey(Context context, String key) {
        // The rotate-up key is compared first, and ROTATING_UP doubles as the fallback, so it is
        // held in tickerType for both returns; a null key throws NullPointerException at equals.
        String string = context.getString(R.string.key_ticker_type_rotate_all_text_up);
        TickerType tickerType = TickerType.ROTATING_UP;
        if (key.equals(string)) {
            return tickerType;
        }
        if (key.equals(context.getString(R.string.key_ticker_type_rotate_all_text_down))) {
            return TickerType.ROTATING_DOWN;
        }
        if (key.equals(context.getString(R.string.key_ticker_type_fade_all_text))) {
            return TickerType.FADING;
        }
        if (key.equals(context.getString(R.string.key_ticker_type_scroll_horizontal_all_text))) {
            return TickerType.SCROLLING;
        }
        if (key.equals(context.getString(R.string.key_ticker_type_rotate_appname))) {
            return TickerType.ROTATING_APPNAME;
        }
        if (key.equals(context.getString(R.string.key_ticker_type_htext_scale))) {
            return TickerType.HTEXT_SCALE;
        }
        if (key.equals(context.getString(R.string.key_ticker_type_htext_evaporate))) {
            return TickerType.HTEXT_EVAPORATE;
        }
        if (key.equals(context.getString(R.string.key_ticker_type_htext_type))) {
            return TickerType.HTEXT_TYPE;
        }
        // A key matching none of the eight resources ends here as ROTATING_UP, so the result is
        // never null.
        return tickerType;
    }

    /**
     * Returns a new, resizable ArrayList copied from the array, so callers can add or remove
     * entries. The last LabelPair argument is false for the three rotating entries and true for
     * the other five.
     */
    public static final ArrayList buildTickerTypes(Context context) {
        // App name comes third here but is ordinal 4 in inflateTickerView, so list positions are
        // not TickerType ordinals.
        return new ArrayList<>(Arrays.asList(new LabelPair[]{new LabelPair(context, R.string.ticker_type_rotate_up, R.string.key_ticker_type_rotate_all_text_up, false), new LabelPair(context, R.string.ticker_type_rotate_down, R.string.key_ticker_type_rotate_all_text_down, false), new LabelPair(context, R.string.ticker_type_rotate_appname, R.string.key_ticker_type_rotate_appname, false), new LabelPair(context, R.string.ticker_type_fade, R.string.key_ticker_type_fade_all_text, true), new LabelPair(context, R.string.ticker_type_scroll_horizontal, R.string.key_ticker_type_scroll_horizontal_all_text, true), new LabelPair(context, R.string.ticker_type_htext_scale, R.string.key_ticker_type_htext_scale, true), new LabelPair(context, R.string.ticker_type_htext_evaporate, R.string.key_ticker_type_htext_evaporate, true), new LabelPair(context, R.string.ticker_type_htext_type, R.string.key_ticker_type_htext_type, true)}));
    }

    /**
     * Inflates a fresh view on every call and casts it to the style's class; the nested ordinal
     * tests act as a switch with one branch per constant.
     */
    public static final TickerView2 inflateTickerView(TickerType tickerType, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int ordinal = tickerType.ordinal();
        // Ordinals follow TickerType declaration order. Reordering the enum changes which layout
        // each type gets.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            if (ordinal != 5) {
                                if (ordinal != 6) {
                                    if (ordinal != 7) {
                                        // Only an ordinal above 7 reaches this throw, and the
                                        // eight constants never produce one.
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    // Inflating with a null parent leaves the root's layout params
                                    // unapplied until the view is added. The casts fail if a
                                    // layout root changes class.
                                    View typedView = inflater.inflate(R.layout.ticker_htext_typed, null);
                                    return (TickerHText) typedView;
                                }
                                View evaporateView = inflater.inflate(R.layout.ticker_htext_evaporate, null);
                                // The three HText types share the TickerHText class and differ
                                // only in layout: ordinal 5 scale, 6 evaporate, 7 typed.
                                return (TickerHText) evaporateView;
                            }
                            View scaleView = inflater.inflate(R.layout.ticker_htext_scale, null);
                            return (TickerHText) scaleView;
                        }
                        // App name shares the rotating layout but sets no direction, keeping the
                        // layout's own.
                        View appNameView = inflater.inflate(R.layout.ticker_rotating, null);
                        return (TickerRotating) appNameView;
                    }
                    // Ordinal 3, SCROLLING, gets the horizontal scroll layout, and ordinal 2,
                    // FADING, the fading one below.
                    View scrollView = inflater.inflate(R.layout.ticker_scroll_horizontal, null);
                    return (TickerScrollHorizontal) scrollView;
                }
                View fadeView = inflater.inflate(R.layout.ticker_fading, null);
                return (TickerFading) fadeView;
            }
            View downView = inflater.inflate(R.layout.ticker_rotating, null);
            TickerRotating downTicker = (TickerRotating) downView;
            // ROTATING_DOWN has ordinal 1, so it reaches this branch and gets the rotating layout
            // set to DOWN; ROTATING_UP, ordinal 0, fails the first test and gets the final block
            // with UP.
            downTicker.setDirection(TickerDirection.DOWN);
            return downTicker;
        }
        View upView = inflater.inflate(R.layout.ticker_rotating, null);
        TickerRotating upTicker = (TickerRotating) upView;
        upTicker.setDirection(TickerDirection.UP);
        return upTicker;
    }
}
