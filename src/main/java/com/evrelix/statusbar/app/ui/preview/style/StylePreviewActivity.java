/*
 * Shows a scrollable gallery of previews for one kind of status bar element, picked by the
 * PreviewType carried in the "extra_style" intent extra, and marks the style currently saved in
 * shared preferences. onCreate builds one live preview view per style, wraps each in an adapter
 * item with a trailing suggestion item, and hands the list to StylePreviewAdapter. Previews that
 * need teardown are kept in views; for tickers, onPause stops them and onResume restarts any not
 * running, pairing each view with tickerStyles by position. A view model's state is observed for
 * the activity's lifetime.
 */
package com.evrelix.statusbar.app.ui.preview.style;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.StatusApp;
import com.evrelix.statusbar.app.ui.statusbar.StatusBarStylePreview;
import com.evrelix.statusbar.indicator.IndicatorView;
import com.evrelix.statusbar.service.ui.ticker.TickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.AppComponent;
import unnamed.ActivityCallback;
import unnamed.AdapterItem;
import unnamed.BaseActivity;
import unnamed.Checks;
import unnamed.ClickListener;
import unnamed.CreationExtras;
import unnamed.Destroyable;
import unnamed.DimensionUtils;
import unnamed.EdgeToEdgeHelper;
import unnamed.ExtrasProvider;
import unnamed.FunctionObserver;
import unnamed.IconType;
import unnamed.IndicatorLayoutKt;
import unnamed.IndicatorLayoutSize;
import unnamed.IndicatorStyle;
import unnamed.InsetsHelper;
import unnamed.LiveData;
import unnamed.ModelClass;
import unnamed.PreferenceNames;
import unnamed.PreferenceProvider;
import unnamed.PreviewItem;
import unnamed.PreviewType;
import unnamed.RepositoryProvider;
import unnamed.Repository;
import unnamed.SpaceItemDecoration;
import unnamed.StatusBarStyle;
import unnamed.StyleItem;
import unnamed.StyleRepository;
import unnamed.StylePreviewAdapter;
import unnamed.StylePreviewViewModel;
import unnamed.SuggestionKey;
import unnamed.ScrollAction;
import unnamed.SwitchMaps;
import unnamed.TickerAdapter;
import unnamed.TickerInterface;
import unnamed.TickerPreviewListener;
import unnamed.TickerStartTask;
import unnamed.TickerSettings;
import unnamed.TickerType;
import unnamed.TickerUtils;
import unnamed.Unreachable;
import unnamed.ViewFinder;
import unnamed.ViewModelFactory;
import unnamed.ViewModelKeys;
import unnamed.ViewModelStore;
import unnamed.Assertions;
import unnamed.CollectionsUtil;
import unnamed.yr2;

/**
 * The many getClass() calls on freshly obtained values act only as null checks: calling any method
 * on null throws NullPointerException, so execution stops there instead of failing later.
 */
public final class StylePreviewActivity extends BaseActivity {

    /**
     * Assigned at the end of onCreate, after the RecyclerView has been given it; null until then.
     */
    public StylePreviewAdapter adapter;
    public StylePreviewViewModel viewModel;

    public static final int DEFAULT_INDEX = 0;
    public LayoutInflater inflater;
    public PreviewType previewType;
    /**
     * In ticker mode this holds the styles in the same order their TickerViews were added to
     * views, and onResume relies on that order to match each view to its style by index.
     */
    public ArrayList<StyleItem> tickerStyles = new ArrayList<>();
    /**
     * Holds the indicator and ticker previews; status bar previews are not added, so only the
     * former are torn down in onPause and onDestroy.
     */
    public final LinkedList<Destroyable> views = new LinkedList<>();
    /**
     * Set true in onCreate so the onResume that follows creation returns early, since the tickers
     * were already scheduled to start there; onPause clears it.
     */
    public boolean isActive;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before the superclass onCreate, so edge-to-edge is set up before any base-class
        // setup.
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        isActive = true;

        View root = getLayoutInflater().inflate(R.layout.activity_preview_style, null, false);
        RecyclerView recyclerView = ViewFinder.findChildViewById(root, R.id.recyclerview);
        if (recyclerView == null) {
            // The message includes the full resource name of the missing ID to make a layout
            // mismatch easy to locate; onCreate then stops before any content is set.
            Unreachable.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.recyclerview)));
            return;
        }

        setContentView((CoordinatorLayout) root);
        // The RecyclerView is passed in both inset lists, so it is the view that absorbs the
        // system bar insets.
        EdgeToEdgeHelper.applyInsets(this, root, InsetsHelper.listOf(recyclerView), InsetsHelper.listOf(recyclerView), null, null, 112);

        AppComponent component = StatusApp.appComponent;
        Application application = getApplication();
        application.getClass();

        Repository repository = RepositoryProvider.getRepository(application);

        ViewModelFactory factory = new ViewModelFactory(repository, 11);
        ViewModelStore viewModelStore = getViewModelStore();
        CreationExtras creationExtras = ExtrasProvider.getCreationExtras(this);
        viewModelStore.getClass();
        creationExtras.getClass();

        yr2 viewModelProvider = new yr2(viewModelStore, factory, creationExtras);
        ModelClass modelClass = ViewModelKeys.classOf(StylePreviewViewModel.class);
        String qualifiedName = modelClass.key();
        // A null key means the class has no qualified name, as happens for local and anonymous
        // classes, which cannot be used here.
        if (qualifiedName == null) {
            Assertions.requireFailed("Local and anonymous classes can not be ViewModels");
            return;
        }

        // The lookup key is the default-key prefix joined to the view model class's qualified
        // name.
        viewModel = (StylePreviewViewModel) viewModelProvider.v(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
        LiveData state = TickerUtils.asLiveData(viewModel.stateHolder.getState());

        ActivityCallback callback = new ActivityCallback(17, this);
        // Observed with this activity as owner, so updates are delivered only while the activity's
        // lifecycle allows it.
        state.observe(this, new FunctionObserver(callback, 8));

        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.getClass();
        this.inflater = inflater;

        ArrayList adapterItems = new ArrayList();
        ArrayList<PreviewItem> previewItems = new ArrayList<>();

        // The extra must be a PreviewType; a missing extra or one of another type both give null
        // here.
        Serializable extraStyle = getIntent().getSerializableExtra("extra_style");
        PreviewType previewType = extraStyle instanceof PreviewType ? (PreviewType) extraStyle : null;
        // Without a type there is nothing to show, so the error is logged, sent to Crashlytics and
        // the activity closes instead of crashing.
        if (previewType == null) {
            NullPointerException exception = new NullPointerException("previewType is null");
            Log.e("SuperStatusBar", "", exception);
            FirebaseCrashlytics.getInstance().recordException(exception);
            finish();
            return;
        }

        String suggestionName = null;

        this.previewType = previewType;
        // The branches go by ordinal; judging by their titles they cover indicator, ticker,
        // battery bar and status bar, and any other ordinal aborts.
        int ordinal = previewType.ordinal();
        if (ordinal == 0) {
            setTitle(getString(R.string.title_activity_style_indicator));
            ArrayList<StyleItem> styles = IndicatorLayoutKt.getIndicatorStyles(this);
            previewItems = new ArrayList();

            SharedPreferences prefs = getSharedPreferences(PreferenceNames.getPrefsName(this), 0);
            prefs.getClass();
            String s = getString(
                R.string.key_indicator_style);
            // The saved style name falls back to a resource default. Each StyleItem whose
            // styleName equals it is flagged as selected; if the stored name matches no style,
            // nothing is flagged.
            String selected = prefs.getString(s,
                getString(R.string.default_indicator_style));
            selected.getClass();

            for (StyleItem style : styles) {
                IndicatorStyle indicatorStyle = IndicatorLayoutKt.getIndicatorStyle(this, style.styleName);

                LayoutInflater inflater2 = this.inflater;
                // this.inflater was set just above, so this guard only fails if that field is
                // cleared between the assignment and here.
                if (inflater2 == null) {
                    Checks.throwUninitialized("inflater");
                    throw null;
                }

                View v2 = inflater2.inflate(R.layout.indicator_main_slider, null);
                v2.getClass();
                IndicatorView preview = (IndicatorView) v2;

                Context context = preview.getContext();
                context.getClass();
                SharedPreferences prefs2 = context.getSharedPreferences(PreferenceNames.getPrefsName(context), 0);
                prefs2.getClass();

                // Background and accent colors come from the user's saved indicator settings, with
                // color resources as defaults, so previews match the live indicator.
                preview.setBackgroundColor(prefs2.getInt(context.getString(R.string.key_indicator_background_color), context.getColor(R.color.default_indicator_background_color)));
                Context context2 = preview.getContext();
                context2.getClass();
                SharedPreferences prefs3 = PreferenceProvider.getPrefs(context2, 0);
                preview.setAccentColor(prefs3.getInt(context2.getString(R.string.key_indicator_accent_color), context2.getColor(R.color.default_indicator_accent_color)));
                // Every indicator preview shows the same sample, a brightness icon at 100 with the
                // text "100%", so only the style differs between them.
                preview.setIconForType(IconType.BRIGHTNESS, 100);
                preview.setText("100%");
                preview.setElevation(preview.getResources().getDimension(R.dimen.elevation_overlay));
                preview.setIndicatorStyle(indicatorStyle);

                views.add(preview);

                // Indicator items take width, height and margin from the style's own layout size,
                // unlike the ticker and status bar items, which pass -1, a shared preview height
                // and zero margin.
                IndicatorLayoutSize layoutSize = IndicatorLayoutKt.getLayoutSize(indicatorStyle, this);

                boolean isSelected = selected.equals(style.styleName);
                previewItems.add(new PreviewItem(preview, layoutSize.width, layoutSize.height, layoutSize.margin, isSelected, style));
            }

            recyclerView.setLayoutManager(new GridLayoutManager());
            suggestionName = "key_suggestion_indicator";
        } else if (ordinal == 1) {
            setTitle(this.getString(R.string.title_activity_style_ticker));
            tickerStyles = TickerUtils.getTickerStyles(this);
            previewItems = new ArrayList();

            SharedPreferences prefs = getSharedPreferences(PreferenceNames.getPrefsName(this), 0);
            prefs.getClass();
            String s = getString(R.string.key_ticker_type);
            String selected = prefs.getString(s, getString(R.string.default_ticker_type));
            selected.getClass();

            for (StyleItem style : tickerStyles) {
                LayoutInflater inflater2 = this.inflater;
                if (inflater2 == null) {
                    Checks.throwUninitialized("inflater");
                    throw null;
                }

                View v2 = inflater2.inflate(R.layout.ticker_base, null);
                v2.getClass();
                final TickerView preview = (TickerView) v2;

                preview.getIcon().setImageResource(R.drawable.app_icon);
                // Starting is deferred through the view's message queue instead of done inline, so
                // it runs after onCreate returns.
                preview.post(new TickerStartTask(this, preview, style, 1));
                views.add(preview);

                int height = DimensionUtils.getPreviewHeight(this);

                boolean isSelected = selected.equals(style.styleName);
                previewItems.add(new PreviewItem(preview, -1, height, 0, isSelected, style));
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(0));
            suggestionName = "key_suggestion_ticker";
        } else if (ordinal == 2) {
            setTitle(this.getString(R.string.title_activity_style_battery_bar));
            recyclerView.setLayoutManager(new LinearLayoutManager(0));
            suggestionName = "key_suggestion_battery_bar";
        } else if (ordinal == 3) {
            setTitle(this.getString(R.string.title_activity_style_status_bar));
            ArrayList<StyleItem> styles = StyleRepository.getStatusBarStyles(this);
            previewItems = new ArrayList();

            SharedPreferences prefs = getSharedPreferences(PreferenceNames.getPrefsName(this), 0);
            prefs.getClass();
            String s = getString(R.string.key_status_bar_style);
            String selected = prefs.getString(s, getString(R.string.default_status_bar_style));
            selected.getClass();

            // One color, read once, is shared as the background of every status bar preview.
            int statusBarColor = getColor(R.color.colorPrimaryDark);

            for (StyleItem style : styles) {
                StatusBarStyle statusBarStyle = StyleRepository.getStatusBarStyle(this, style.styleName);

                LayoutInflater inflater2 = this.inflater;
                if (inflater2 == null) {
                    Checks.throwUninitialized("inflater");
                    throw null;
                }

                View v2 = inflater2.inflate(R.layout.status_bar_style_preview, null);
                v2.getClass();

                StatusBarStylePreview preview = (StatusBarStylePreview) v2;

                preview.setBackgroundColor(statusBarColor);
                // -1 is the ARGB int for opaque white.
                preview.setAccentColor(-1);
                preview.setStyle(statusBarStyle);

                int height = DimensionUtils.getPreviewHeight(this);

                boolean isSelected = selected.equals(style.styleName);
                previewItems.add(new PreviewItem(preview, -1, height, 0, isSelected, style));
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(0));
            suggestionName = "key_suggestion_status_bar";
        } else {
            Unreachable.noBranchMatched();
            return;
        }

        // Previews become items of type 1, in style order; the suggestion entry below, type 2, is
        // always last.
        for (PreviewItem previewItem : previewItems) {
            adapterItems.add(new AdapterItem(1, previewItem));
        }

        // suggestionName was set by each of the branches that reach here, since the fallback
        // branch returns.
        SuggestionKey suggestionKey = new SuggestionKey(suggestionName);
        adapterItems.add(new AdapterItem(2, suggestionKey));

        ClickListener itemClickListener = new ClickListener(1, this);
        StylePreviewAdapter adapter = new StylePreviewAdapter(this, adapterItems, itemClickListener);
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;

        // Converts 8 dp to pixels for the current screen so the gap between items keeps the same
        // physical size.
        int space = DimensionUtils.dpToPx(this, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));

        // Posted to the root so the action runs later on the main thread, after onCreate has
        // finished and the list is attached.
        root.post(new ScrollAction(5, this));
    }

    /**
     * Configures a ticker preview for one style and starts it: chooses the sample text, builds the
     * ticker interface with a fixed 14 text size plus the user's saved speed multiplier and
     * first-line delay, attaches listener, interface and adapter, applies the saved side padding,
     * then starts.
     */
    public final void setupTicker(TickerView view, String styleName) {
        String tickerText;
        styleName.getClass();
        TickerType style = TickerUtils.getTickerType(this, styleName);
        // The switch map turns the enum's ordinal into a case number; the type mapped to case 1
        // shows the app name and every other type shows the example ticker text.
        switch (SwitchMaps.$SwitchMap$unnamed$zv1[style.ordinal()]) {
            case 1:
                tickerText = this.getString(R.string.app_name);
                break;
            default:
                tickerText = this.getString(R.string.example_ticker_text);
                break;
        }
        tickerText.getClass();

        TickerInterface tickerInterface = TickerUtils.createTickerInterface(style, this);
        tickerInterface.setTextSize(14.0f);
        tickerInterface.setTextSpeedMult(TickerSettings.getTextSpeedMult(this));
        tickerInterface.setTextFirstLineDelay(TickerSettings.getTextFirstLineDelay(this));

        TickerAdapter adapter = new TickerAdapter(this);
        view.setTickerListener(new TickerPreviewListener(view, this, styleName, 14));
        view.setTickerInterface(tickerInterface);
        view.setAdapter(adapter);

        SharedPreferences prefs = getSharedPreferences(PreferenceNames.getPrefsName(this), 0);
        prefs.getClass();
        String key = getString(R.string.key_side_padding);
        // Padding is stored in dp, with an integer resource as default, and converted to pixels
        // below; the same value is used for both sides.
        int padding = prefs.getInt(key,
            getResources().getInteger(R.integer.default_side_padding));

        int paddingPx = DimensionUtils.dpToPx(this, padding);
        view.setDimensions(paddingPx, paddingPx);
        view.start(tickerText, -1);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared first so that the next onResume knows it follows a pause and must restart the
        // tickers.
        isActive = false;
        PreviewType previewType = this.previewType;
        if (previewType == null) {
            Checks.throwUninitialized("previewType");
            throw null;
        }

        // Tickers are stopped while paused and restarted in onResume
        if (previewType == PreviewType.TICKER) {
            // Calling onDestroy on each ticker stops it while paused; the views stay in the list
            // and are restarted in place by onResume.
            for (Destroyable view : views) {
                view.onDestroy();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Skips the resume that directly follows onCreate, because isActive is still true from
        // there and the tickers are already scheduled to start.
        if (isActive) {
            return;
        }

        isActive = true;
        PreviewType previewType = this.previewType;
        if (previewType == null) {
            Checks.throwUninitialized("previewType");
            throw null;
        }

        if (previewType == PreviewType.TICKER) {
            int i = 0;
            for (Destroyable obj : views) {
                int i2 = i + 1;
                // Guards against the index counter overflowing past Integer.MAX_VALUE, which would
                // make it negative.
                if (i < 0) {
                    CollectionsUtil.throwIndexOverflow();
                    throw null;
                }

                obj.getClass();

                // In ticker mode views holds only TickerViews, so the cast holds, and position i
                // in views matches position i in tickerStyles.
                TickerView v = (TickerView) obj;
                Object obj2 = tickerStyles.get(i);
                obj2.getClass();

                StyleItem style = (StyleItem) obj2;
                // Only stopped tickers are restarted, so a ticker still running is not started
                // twice.
                if (!v.running) {
                    v.post(new TickerStartTask(this, v, style, 0));
                }

                i = i2;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Tears down every tracked preview, indicators and tickers alike; for tickers this runs
        // again after the onPause teardown.
        for (Destroyable view : views) {
            view.onDestroy();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through the back dispatcher so any registered back callbacks
        // handle it; returning true marks the navigation as handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

}
