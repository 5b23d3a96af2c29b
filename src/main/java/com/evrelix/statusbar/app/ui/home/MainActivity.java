/*
 * Main screen of a status bar app. onCreate sends users who have not finished onboarding to
 * OnBoardingActivity. Otherwise it binds the drawer and content views, obtains the view model,
 * fills a tile grid and a tip list, and decides which prompts to show: a rating popup, an in-app
 * review, a promotional card and a killed-service dialog. The enable button mirrors
 * MyAccessibilityService.isRunning; onClick, onActivityResult and onCreate push that state into
 * updateEnableButton, which acts only when the state actually changes. initializeApp reads
 * needsPromoBanner, which onCreate sets near its end, and onDestroy undoes the registrations and
 * static singletons the other methods set up.
 */
package com.evrelix.statusbar.app.ui.home;

import android.animation.ArgbEvaluator;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.dropdowntipslist.DropDownList;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.StatusApp;
import com.evrelix.statusbar.app.ui.home.widgets.tiles.TileButton;
import com.evrelix.statusbar.app.ui.onboarding.OnBoardingActivity;
import com.evrelix.statusbar.service.MyAccessibilityService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ActivityCallback;
import unnamed.ActivityResultData;
import unnamed.ActivityTask;
import unnamed.AppGraph;
import unnamed.AppGraphProvider;
import unnamed.AppViewModelFactory;
import unnamed.BannerClickListener;
import unnamed.BannerCloseListener;
import unnamed.BaseActivity;
import unnamed.ClassRef;
import unnamed.ClassRefs;
import unnamed.ClickAction;
import unnamed.CollectionHelpers;
import unnamed.CompositeHolder;
import unnamed.ContentViews;
import unnamed.DialogAction;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.Dimens;
import unnamed.DismissAction;
import unnamed.DrawerToggle;
import unnamed.DrawerToggleDelegate;
import unnamed.ErrorUtils;
import unnamed.ExceptionUtils;
import unnamed.ExtrasHelper;
import unnamed.FeatureFlags;
import unnamed.FeatureModule;
import unnamed.FlowAdapters;
import unnamed.InAppReview;
import unnamed.InitListener;
import unnamed.InsetViews;
import unnamed.LiveValue;
import unnamed.LogEventTask;
import unnamed.MainAction;
import unnamed.MainBackCallback;
import unnamed.MainViewModel;
import unnamed.MeasurementClient;
import unnamed.ModelExtras;
import unnamed.ModelStore;
import unnamed.ModuleRegistry;
import unnamed.Modules;
import unnamed.ObserverAdapter;
import unnamed.PopupBuilder;
import unnamed.PopupParams;
import unnamed.PromoBannerView;
import unnamed.RatePromptListener;
import unnamed.ReceiverCompat;
import unnamed.ServiceStateReceiver;
import unnamed.SimpleAction;
import unnamed.SplashApi31;
import unnamed.SplashCompat;
import unnamed.StartupHelper;
import unnamed.TextColorUpdater;
import unnamed.TileInfo;
import unnamed.TipItem;
import unnamed.ViewFinder;
import unnamed.ViewRunnable;
import unnamed.ViewTints;
import unnamed.WindowStyler;

/**
 * Implements InitListener through initializeApp and View.OnClickListener for the enable button;
 * onCreate sets the button's click listener to this activity.
 */
public final class MainActivity extends BaseActivity implements InitListener, View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Assigned in onCreate through the view model store. initializeApp reads its appGraph to check
     * premium status, and onCreate reads it for the premium flow.
     */
    public MainViewModel viewModel;
    /**
     * Holds the bound drawer root, content views and navigation view. It stays null when onCreate
     * returns early for onboarding or fails a lookup, which is why onDestroy checks it before
     * touching the views.
     */
    public CompositeHolder binding;

    /**
     * A no-argument Handler binds to the looper of the constructing thread. onDestroy removes
     * every pending callback from both handlers.
     */
    public final Handler handler = new Handler();
    public final Handler secondaryHandler = new Handler();

    /**
     * The state last rendered by updateEnableButton. It starts false, so a call with false before
     * any call with true does nothing; this is why onCreate only calls it with true.
     */
    public boolean serviceEnabled;
    /**
     * Set to true by onCreate when it did not add the volume-styles card. initializeApp then adds
     * a PromoBannerView to the same banner area instead. Before onCreate sets it, the field is
     * false.
     */
    public boolean needsPromoBanner;

    @Override
    public final void initializeApp() {
        // Premium users skip module setup, the startup helper and the promo banner entirely.
        if (!viewModel.appGraph.billing.status.isPremium) {
            final ModuleRegistry registry = Modules.getRegistry();
            // The registry's seven fields are copied into an array so that they can be walked in
            // one loop. The same seven are released in onDestroy.
            final FeatureModule[] modules = new FeatureModule[7];
            modules[0] = (FeatureModule) registry.first;
            modules[1] = (FeatureModule) registry.second;
            modules[2] = (FeatureModule) registry.third;
            modules[3] = (FeatureModule) registry.fourth;
            modules[4] = (FeatureModule) registry.fifth;
            modules[5] = (FeatureModule) registry.sixth;
            modules[6] = (FeatureModule) registry.seventh;
            for (final FeatureModule module :
                    (List<FeatureModule>) CollectionHelpers.listOf(modules)) {
                // The initialized flag makes repeated calls skip modules that are already set up.
                // It is set before init() runs, so a module whose init throws is still marked as
                // done.
                if (module.initialized) {
                    continue;
                }
                module.initialized = true;
                // Modules receive the application context, not the activity. The cast requires the
                // application class to be StatusApp; any other class throws ClassCastException
                // here.
                Context applicationContext = getApplicationContext();
                module.context = applicationContext;
                StatusApp app = (StatusApp) applicationContext;
                module.config = AppGraphProvider.get(app).config;
                module.init();
            }

            // Lazily created static singleton. onDestroy nulls StartupHelper.instance, so the next
            // initializeApp after a new onCreate builds a fresh helper around the new activity.
            StartupHelper startupHelper = StartupHelper.instance;
            if (startupHelper == null) {
                startupHelper = new StartupHelper(this);
                StartupHelper.instance = startupHelper;
            }
            startupHelper.start();

            // needsPromoBanner is true only when onCreate did not add the volume-styles card, so
            // this banner is not added on top of that card.
            if (needsPromoBanner) {
                final PromoBannerView promoBannerView = new PromoBannerView(this);

                // The view is built in code rather than inflated, so the framework never calls
                // onFinishInflate for it; the call is made by hand before the view is attached.
                promoBannerView.onFinishInflate();
                ((FrameLayout) ((ContentViews) binding.content).bannerArea)
                        .addView(promoBannerView);

                final FeatureModule premiumModule = (FeatureModule) Modules.getRegistry().first;
                premiumModule.addListener(new PopupBuilder(this, 16, promoBannerView));
            }
        }
    }

    public final ActivityTask statusChecker = new ActivityTask(16, this);

    /**
     * Returns at once when the requested state equals serviceEnabled. This keeps each
     * startTransition paired with a later reverseTransition and avoids restarting the animations.
     * Example: going from false to true starts the shimmer and pulse, fades the background
     * forward, shows the stop icon and animates the text color toward colorText.
     */
    public final void updateEnableButton(boolean enabled) {
        if (enabled == serviceEnabled)
            return;
        this.serviceEnabled = enabled;

        // The enable button's background must be a TransitionDrawable, otherwise this cast throws.
        final TransitionDrawable bg = (TransitionDrawable) ((AppCompatButton) ((ContentViews) binding
                .content).enableButton)
                .getBackground();

        Drawable drawable;
        int text;
        // The starting color is read from the button as it currently looks, before the text is
        // replaced, so the animation begins from the color on screen.
        int colFrom = ((AppCompatButton) ((ContentViews) binding.content).enableButton).getTextColors().getDefaultColor();
        int colTo;
        if (enabled) {
            ((ShimmerFrameLayout) ((ContentViews) binding.content).shimmerContainer).a();
            ((AppCompatImageView) ((ContentViews) binding.content).mainItemPulse)
                    .startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_main_pulse_fade));

            // startTransition fades from the first layer to the second over 200 ms; the disabled
            // branch reverses that with the same duration.
            bg.startTransition(200);
            
            drawable = getDrawable(R.drawable.ic_stop);
            assert drawable != null;

            // resolveAttribute with resolveRefs true follows references, so col.data holds the
            // final color int for a color attribute.
            TypedValue col = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorText, col, true);

            colTo = col.data;

            text = R.string.button_service_disable;
        } else {
            ((ShimmerFrameLayout) ((ContentViews) binding.content).shimmerContainer).d();
            ((AppCompatImageView) ((ContentViews) binding.content).mainItemPulse).clearAnimation();

            bg.reverseTransition(200);
            
            drawable = getDrawable(R.drawable.ic_play_arrow);
            assert drawable != null;
            
            TypedValue col = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorTextOpposite, col, true);
            
            colTo = col.data;

            text = R.string.button_service_enable;
        }

        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set first.
        // The drawable goes into the right slot.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ((AppCompatButton) ((ContentViews) binding.content).enableButton).setCompoundDrawables(null, null, drawable, null);
        ((AppCompatButton) ((ContentViews) binding.content).enableButton).setText(text);

        // ArgbEvaluator interpolates each color channel separately between colFrom and colTo over
        // the 200 ms duration.
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), colFrom, colTo);
        anim.setDuration(200);

        anim.addUpdateListener(new TextColorUpdater(4, this));
        anim.start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled here. onCreate can also call this method with a replayed
        // result and null data, which is safe because data is never read.
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == 1) {
            // RESULT_OK triggers the enable attempt. The button is then updated only if the
            // service already reports running; otherwise it keeps its previous state.
            if (resultCode == RESULT_OK) {
                MainViewModel.enableService(this);
            }

            if (MyAccessibilityService.isRunning) {
                updateEnableButton(true);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the enable button is handled; clicks from other views do nothing.
        if (v.getId() == R.id.enable_button) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            // When the service is stopped on purpose, should_service_be_running_accessibility is
            // cleared first. The killed-service check in onCreate fires only when that flag is
            // true and the service is down, so clearing it keeps a deliberate stop from being
            // reported as a kill.
            if (MyAccessibilityService.isRunning) {
                SharedPreferences prefs = getSharedPreferences("com.example.statusbar.private_prefs", MODE_PRIVATE);
                prefs.edit().putBoolean("should_service_be_running_accessibility", false).apply();
                MyAccessibilityService service = MyAccessibilityService.instance;
                // isRunning can be true while the static instance is null, so disable() is called
                // only on a non-null instance.
                if (service != null) {
                    service.disable();
                }
                SharedPreferences prefs1 = getSharedPreferences("com.example.statusbar.private_prefs", MODE_PRIVATE);
                prefs1.edit().putBoolean("start_on_boot", false).apply();
            } else {
                MainViewModel.enableService(this);
            }
            // The button is re-rendered from isRunning right after the action. If that flag has
            // not changed yet, the call is a no-op because of the equality check in
            // updateEnableButton.
            updateEnableButton(MyAccessibilityService.isRunning);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new SplashApi31(this) : new SplashCompat(27, this))
                .install();
        WindowStyler.applyTheme(this);

        super.onCreate(savedInstanceState);
        
        // Show onboarding if it has not been shown yet
        SharedPreferences prefs = getSharedPreferences("com.example.statusbar.private_prefs", MODE_PRIVATE);
        // Returning right after finish() skips all binding and the receiver registration, so
        // binding stays null and onDestroy must cope with both.
        if (!prefs.getBoolean("has_shown_on_boarding", false)) {
            Intent i = new Intent(this, OnBoardingActivity.class);
            startActivity(i);
            finish();
            return;
        }

        // is_first_run starts true and is set false once the app has been opened
        if (prefs.getBoolean("is_first_run", true)) {
            SharedPreferences pref = getSharedPreferences("com.example.statusbar.private_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("is_first_run", false);
            editor.apply();
        }

        // Bind the views of the main layout
        final View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Each required view is looked up under the root. A missing view leads to a
        // NullPointerException whose message carries the resource name of that id.
        final View contentView = ViewFinder.findChildViewById(root, R.id.content);
        if (contentView == null) {
            ExceptionUtils.throwNullPointer("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.content)));
            return;
        }
        ContentViews content = null;
        int missingId;
        // missingId is updated before every lookup, so a break leaves content null and the error
        // names the first missing view. Example: if banner_area is absent, missingId holds
        // R.id.banner_area when the break happens, and the message names that id.
        bind:
        {
            missingId = R.id.app_icon;
            final AppCompatImageView appIcon = (AppCompatImageView) ViewFinder.findChildViewById(contentView, R.id.app_icon);
            if (appIcon == null) break bind;
            missingId = R.id.banner_area;
            final FrameLayout bannerArea = (FrameLayout) ViewFinder.findChildViewById(contentView, R.id.banner_area);
            if (bannerArea == null) break bind;
            missingId = R.id.drop_down_list;
            final DropDownList dropDownList = (DropDownList) ViewFinder.findChildViewById(contentView, R.id.drop_down_list);
            if (dropDownList == null) break bind;
            missingId = R.id.enable_button;
            final AppCompatButton enableButton = (AppCompatButton) ViewFinder.findChildViewById(contentView, R.id.enable_button);
            if (enableButton == null) break bind;
            missingId = R.id.main_content_holder;
            final LinearLayout mainContentHolder = (LinearLayout) ViewFinder.findChildViewById(contentView, R.id.main_content_holder);
            if (mainContentHolder == null) break bind;
            missingId = R.id.main_item_pulse;
            final AppCompatImageView mainItemPulse = (AppCompatImageView) ViewFinder.findChildViewById(contentView, R.id.main_item_pulse);
            if (mainItemPulse == null) break bind;
            missingId = R.id.premium_button;
            final AppCompatButton premiumButton = (AppCompatButton) ViewFinder.findChildViewById(contentView, R.id.premium_button);
            if (premiumButton == null) break bind;
            missingId = R.id.shimmer_view_container;
            final ShimmerFrameLayout shimmerContainer = (ShimmerFrameLayout) ViewFinder.findChildViewById(contentView,
                    R.id.shimmer_view_container);
            if (shimmerContainer == null) break bind;
            missingId = R.id.tile_button_grid;
            final FlexboxLayout tileButtonGrid = (FlexboxLayout) ViewFinder.findChildViewById(contentView, R.id.tile_button_grid);
            if (tileButtonGrid == null) break bind;

            content = new ContentViews();
            // The view with id content must be a CoordinatorLayout, and below that the inflated
            // root must be a DrawerLayout; otherwise these casts throw.
            content.root = (CoordinatorLayout) contentView;
            content.appIcon = appIcon;
            content.bannerArea = bannerArea;
            content.dropDownList = dropDownList;
            content.enableButton = enableButton;
            content.mainContentHolder = mainContentHolder;
            content.mainItemPulse = mainItemPulse;
            content.premiumButton = premiumButton;
            content.shimmerContainer = shimmerContainer;
            content.tileButtonGrid = tileButtonGrid;
        }
        if (content == null) {
            ExceptionUtils.throwNullPointer("Missing required view with ID: "
                    .concat(contentView.getResources().getResourceName(missingId)));
            return;
        }
        final DrawerLayout drawerLayout = (DrawerLayout) root;
        final NavigationView navView = (NavigationView) ViewFinder.findChildViewById(root, R.id.nav_view);
        if (navView == null) {
            ExceptionUtils.throwNullPointer("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.nav_view)));
            return;
        }
        // The same DrawerLayout is passed both as the root and as the drawer layout, so
        // binding.root and binding.drawerLayout refer to one view.
        binding = new CompositeHolder(drawerLayout, content, drawerLayout, navView, 1);
        // The activity shows the DrawerLayout root, which contains both the content and the
        // navigation view.
        setContentView(drawerLayout);

        WindowStyler.applyInsets(this, (DrawerLayout) binding.root,
                CollectionHelpers.listOf(new View[]{(AppCompatImageView) ((ContentViews) binding.content).appIcon,
                        ((NavigationView) binding.navView).i.b.getChildAt(0)}),
                CollectionHelpers.listOf(new View[]{(FrameLayout) ((ContentViews) binding.content).bannerArea,
                        ((NavigationView) binding.navView).getChildAt(0)}),
                InsetViews.forNavigationView((NavigationView) binding.navView), null, 96);

        DrawerToggle toggle = new DrawerToggle(this, (DrawerLayout) binding.drawerLayout);
        ((DrawerLayout) binding.drawerLayout).a(toggle);
        // Sync the toggle with the current drawer state
        final DrawerLayout toggleDrawer = toggle.drawerLayout;
        final View startDrawer = toggleDrawer.f(Gravity.START);
        if (startDrawer != null ? DrawerLayout.l(startDrawer) : false) {
            // The toggle's position is 1.0 when the start-side check returns true and 0.0
            // otherwise; a null start view counts as false.
            toggle.setPosition(1.0F);
        } else {
            toggle.setPosition(0.0F);
        }
        final View startDrawerAgain = toggleDrawer.f(Gravity.START);
        if (startDrawerAgain != null) {
            DrawerLayout.l(startDrawerAgain);
        }
        // warnedForDisplayHomeAsUp is set after the first warning, so the log line appears at most
        // once for each toggle.
        final boolean warned = toggle.warnedForDisplayHomeAsUp;
        final DrawerToggleDelegate delegate = toggle.delegate;
        if (!warned && !delegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.warnedForDisplayHomeAsUp = true;
        }
        delegate.setUpIndicator(toggle.slider, 0);
        ((NavigationView) binding.navView).setNavigationItemSelectedListener(this);

        // Create the view model through the default view model provider key
        final Application application = getApplication();
        // The factory wraps the application's AppGraph. The key copies ViewModelProvider's
        // default-key format, so the store hands back the same MainViewModel instance across
        // configuration changes.
        final AppGraph appGraph = AppGraphProvider.get(application);
        final AppViewModelFactory factory = new AppViewModelFactory(appGraph, 5);
        final ModelStore viewModelStore = getViewModelStore();
        final ModelExtras extras = ExtrasHelper.defaultExtras(this);
        final CompositeHolder provider = new CompositeHolder(viewModelStore, factory, extras);
        final ClassRef modelClass = ClassRefs.of(MainViewModel.class);
        final String qualifiedName = modelClass.getQualifiedName();
        // The qualified name is needed to build the key. Local and anonymous classes have none, so
        // they are rejected here before the lookup.
        if (qualifiedName == null) {
            ErrorUtils.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        viewModel = (MainViewModel) provider.getViewModel(modelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));

        // The first module is attached to this activity only if the static registry already
        // exists.
        final ModuleRegistry registry = ModuleRegistry.instance;
        if (registry != null) {
            final FeatureModule firstModule = (FeatureModule) registry.first;
            if (firstModule != null) {
                firstModule.attach(this);
            }
        }
        ((AppCompatButton) ((ContentViews) binding.content).enableButton).setOnClickListener(this);
        // The enable icon is tinted with colorTextOpposite, the same color the disabled branch of
        // updateEnableButton animates to, so the first render matches serviceEnabled being false.
        TypedValue col = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorTextOpposite, col, true);
        ViewTints.setCompoundDrawableColor((AppCompatButton) ((ContentViews) binding.content).enableButton, col.data);

        // Only the running case needs work here, because serviceEnabled already starts false.
        if (MyAccessibilityService.isRunning) {
            updateEnableButton(true);
        }

        // Seven tiles, each pairing an icon, a title, an accent color and a MainAction with its
        // own code. The order here is the order the tiles appear in the grid.
        ArrayList<TileInfo> tiles = CollectionHelpers.arrayListOf(new TileInfo[]{
                new TileInfo(R.drawable.ic_gesture, R.string.title_activity_gestures, R.color.material_blue, new MainAction(this, 2)),
                new TileInfo(R.drawable.ic_indicator, R.string.title_activity_indicators, R.color.material_light_orange, new MainAction(this, 3)),
                new TileInfo(R.drawable.ic_tune, R.string.title_activity_main_slider, R.color.material_green_yellow, new MainAction(this, 4)),
                new TileInfo(R.drawable.ic_text_fields, R.string.title_activity_status_bar_ticker, R.color.material_red, new MainAction(this, 5)),
                new TileInfo(R.drawable.ic_status_bar, R.string.title_activity_status_bar, R.color.material_teal, new MainAction(this, 6)),
                new TileInfo(R.drawable.aosp_battery_70, R.string.title_activity_battery_bar, R.color.material_green, new MainAction(this, 7)),
                new TileInfo(R.drawable.ic_settings, R.string.title_activity_extras, R.color.material_purple, new MainAction(this, 1))
        });
        final LayoutInflater inflater = LayoutInflater.from(this);
        final ViewGroup buttonGrid = (FlexboxLayout) ((ContentViews) binding.content).tileButtonGrid;
        col = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorTextSoft, col, true);
        final int colorTextSoft = col.data;
        // Tile width and vertical padding are converted from dp once, outside the loop, and reused
        // for every tile.
        final int tileWidth = Dimens.dpToPx(this, 88);
        final int tilePadding = Dimens.dpToPx(this, 8);
        for (TileInfo currTileInfo : tiles) {
            // Inflating with a null parent leaves the tile without layout params until addView
            // supplies defaults. That is why the width is set only after the tile has been added.
            final TileButton tileButton = (TileButton) inflater.inflate(R.layout.tile_button, null);
            tileButton.setIcon(currTileInfo.icon);
            tileButton.setText(currTileInfo.text);
            tileButton.setAccentColor(currTileInfo.color);
            tileButton.setTextColor(colorTextSoft);
            tileButton.setPadding(0, tilePadding, 0, tilePadding);
            tileButton.setOnClickListener(new ClickAction(2, currTileInfo));

            buttonGrid.addView(tileButton);

            tileButton.getLayoutParams().width = tileWidth;
        }

        // Replay a result handed over through the launch intent
        final Intent launchIntent = getIntent();
        final ActivityResultData extraResult;
        // Lets a launcher of this activity deliver a result as intent extras. Missing codes
        // default to -1 and 0; -1 never matches request code 1, so such a replay changes nothing.
        if (!launchIntent.getBooleanExtra("extra_call_onactivityresult", false)) {
            extraResult = null;
        } else {
            final int requestCode = launchIntent.getIntExtra(
                    "extra_call_onactivityresult_request_code", -1);
            final int resultCode = launchIntent.getIntExtra(
                    "extra_call_onactivityresult_result", 0);
            extraResult = new ActivityResultData(requestCode, resultCode);
        }
        if (extraResult != null) {
            final Intent intent = getIntent();
            // The flag is removed before the replay, so later reads of this activity's intent do
            // not see it again.
            intent.removeExtra("extra_call_onactivityresult");
            onActivityResult(extraResult.requestCode, extraResult.resultCode, null);
        }

        ((LinearLayout) ((ContentViews) binding.content).mainContentHolder)
                .getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Drop down list
        ((DropDownList) ((ContentViews) binding.content).dropDownList)
                .setPreferences(getSharedPreferences("com.example.statusbar.private_prefs", MODE_PRIVATE));

        // If the package lookup fails, the error is logged and recorded, and the install time
        // falls back to 0. The tips are then configured as if the app had been installed at the
        // epoch.
        long firstInstall;
        try {
            firstInstall = getPackageManager().getPackageInfo("com.example.statusbar", 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SuperStatusBar", "", e);
            FirebaseCrashlytics.getInstance().recordException(e);
            firstInstall = 0L;
        }
        // All three tips share the install time and are told apart by their own key strings. They
        // are added to the list in this order.
        final LinkedList<TipItem> tips = new LinkedList<>();

        final TipItem batteryTip = new TipItem(
                getString(R.string.tip_battery_optimization),
                getString(R.string.tip_battery_optimization_desc),
                getString(R.string.tip_battery_optimization_btn),
                new MainAction(this, 0)
        );
        batteryTip.configure(firstInstall, "tip_battery_optimization");
        tips.add(batteryTip);

        final TipItem brightnessTip = new TipItem(
                getString(R.string.tip_brightness_control),
                getString(R.string.tip_brightness_control_desc),
                getString(android.R.string.ok),
                new SimpleAction(2)
        );
        brightnessTip.configure(firstInstall, "tip_brightness_control");
        tips.add(brightnessTip);

        final TipItem setupTip = new TipItem(
                getString(R.string.tip_setup_app),
                getString(R.string.tip_setup_app_desc),
                getString(android.R.string.ok),
                new SimpleAction(2)
        );
        setupTip.configure(firstInstall, "tip_setup_app_features");
        tips.add(setupTip);

        ((DropDownList) ((ContentViews) binding.content).dropDownList).addItems(tips);

        final long now = System.currentTimeMillis();
        long firstInstallTime;
        try {
            firstInstallTime = getPackageManager().getPackageInfo("com.example.statusbar", 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SuperStatusBar", "", e);
            FirebaseCrashlytics.getInstance().recordException(e);
            firstInstallTime = 0L;
        }
        // Integer division by 3,600,000 ms gives whole hours, rounded down. Example: 90,000,000 ms
        // gives 25 hours, which passes both the 24-hour and the 1-hour checks; exactly 86,400,000
        // ms gives 24, which fails the 24-hour check. A fallback install time of 0 makes the hour
        // count huge, so both checks pass.
        final long hoursSinceInstall = (now - firstInstallTime) / 3600000L;

        // Prompt user to rate app after initial warm-up period of 24 hours since app install
        boolean ratePromptShown = false;
        // The rating popup needs all three: more than 24 hours since install, the remote
        // show_rate_dialog flag, and has_shown_rate_dialog still false.
        if (hoursSinceInstall > 24L) {

            CoordinatorLayout mainContainer = (CoordinatorLayout) ((ContentViews) binding.content).root;

            //prompt rating
            final Application app = getApplication();
            final FeatureFlags flagResponse = (FeatureFlags) AppGraphProvider.get(app).config.flags;

            boolean mPromptRating = flagResponse.isEnabled("show_rate_dialog");

            final SharedPreferences prefs1 = getSharedPreferences("com.example.statusbar.private_prefs", MODE_PRIVATE);

            if (mPromptRating && !prefs1.getBoolean("has_shown_rate_dialog", false)) {
                final int blue = getColor(R.color.colorPrimary);

                final TypedValue textValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.colorText, textValue, true);
                final int white = textValue.data;

                final TypedValue dominantValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.colorPopup, dominantValue, true);
                final int charcoal = dominantValue.data;

                final Drawable icon = getDrawable(R.drawable.app_icon);

                PopupBuilder tapTarget = new PopupBuilder(mainContainer);
                final PopupParams params = (PopupParams) tapTarget.params;
                params.title = getString(R.string.rate_popup_enjoying_app_qn);
                params.accentColor = blue;
                params.textColor = white;
                params.backgroundColor = charcoal;
                params.icon = icon;

                params.positiveText = getString(R.string.rate_popup_enjoying_app_yes);
                // Both answers share the popup's colors, icon and preferences; the final argument,
                // 0 or 1, selects the positive or the negative behavior of RatePromptListener.
                params.positiveListener = new RatePromptListener(mainContainer, this, blue, white, charcoal, icon, prefs1, 0);
                params.negativeText = getString(R.string.rate_popup_enjoying_app_no);
                params.negativeListener = new RatePromptListener(mainContainer, this, blue, white, charcoal, icon, prefs1, 1);
                tapTarget.build().show();
                // Recording that the popup was shown skips the in-app review below, so one launch
                // never shows both.
                ratePromptShown = true;
            }
        }
        if (!ratePromptShown) {
            // Show the in-app review once the app has been used for a week
            final Application app2 = getApplication();
            final FeatureFlags config = (FeatureFlags) AppGraphProvider.get(app2).config.flags;

            if (config.isEnabled("show_in_app_review_app_open")) {
                final SharedPreferences prefs3 = getSharedPreferences("com.example.statusbar.private_prefs", MODE_PRIVATE);
                // A stored time of 0 counts as unset and skips the review. Otherwise the elapsed
                // days are rounded down. Example: 7.9 days becomes 7 and launches the review; 6.99
                // days becomes 6 and does not.
                long firstOpenTime = prefs3.getLong("key_first_open_time", 0);
                if (firstOpenTime != 0) {
                    long daysUsingApp = (System.currentTimeMillis() - firstOpenTime) / (24 * 60 * 60 * 1000);
                    if (daysUsingApp >= 7) {
                        InAppReview.launch(this);
                    }
                }
            }
        }

        // Prompt user to try volume styles
        boolean hasShownPromoBanner = false;
        // The volume-styles card needs more than an hour since install and
        // has_shown_volume_styles_banner still false.
        if (hoursSinceInstall > 1L) {
            final ViewGroup cardContainerReview = (FrameLayout) ((ContentViews) binding.content).bannerArea;
            final SharedPreferences prefs2 = getSharedPreferences("com.example.statusbar.private_prefs", MODE_PRIVATE);
            if (!prefs2.getBoolean("has_shown_volume_styles_banner", false)) {
                boolean volumeStylesInstalled;
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, so the catch is the not-installed path.
                    volumeStylesInstalled = getPackageManager().getPackageInfo("com.example.volumepanel", 0) != null;
                } catch (PackageManager.NameNotFoundException e) {
                    volumeStylesInstalled = false;
                }
                if (volumeStylesInstalled) {
                    // When the other app is already installed, the card is marked as shown so this
                    // check is skipped on later launches.
                    prefs2.edit().putBoolean("has_shown_volume_styles_banner", true).apply();
                } else {
                    // The card is inflated without a parent and then added to the banner area. Its
                    // click and close listeners get the preferences, the container and the card.
                    final View card = getLayoutInflater().inflate(
                            R.layout.feature_banner, null
                    );
                    card.post(new ViewRunnable(card, 0));
                    card.setOnClickListener(new BannerClickListener(prefs2, cardContainerReview, card, this));
                    card.findViewById(R.id.close).setOnClickListener(new BannerCloseListener(cardContainerReview, card, prefs2, 0));
                    cardContainerReview.addView(card);
                    hasShownPromoBanner = true;
                }
            }
        }

        // True whenever no card was added: within the first hour, after the card was already
        // shown, or when the other app is installed. initializeApp uses it to add its own banner.
        needsPromoBanner = !hasShownPromoBanner;

        // Register for service state changes
        final ServiceStateReceiver receiver = serviceChangedReceiver;
        // From API 33 the receiver is registered through ReceiverCompat; older versions use plain
        // registerReceiver with the same single-action filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ssb_service_changed");
            ReceiverCompat.register(this, receiver, intentFilter);
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ssb_service_changed");
            registerReceiver(receiver, intentFilter);
        }

        ((AppCompatButton) ((ContentViews) binding.content).premiumButton)
                .setOnClickListener(new ClickAction(3, this));

        final AppGraph appComponent = viewModel.appGraph;
        // The premium flow is adapted to a LiveValue and observed with this activity as the
        // lifecycle owner.
        final LiveValue premiumFlow =
                FlowAdapters.toLiveValue(appComponent.premiumRepository.getPremiumFlow());
        final ActivityCallback premiumObserver = new ActivityCallback(6, this);
        final ObserverAdapter observer = new ObserverAdapter(premiumObserver, 4);
        premiumFlow.observe(this, observer);

        // Service killed check
        // Check if the service wasn't stopped properly, if when the app is opened
        // and the service is not running but it should be, it was probably killed
        final SharedPreferences prefs0 = getSharedPreferences("com.example.statusbar.private_prefs", MODE_PRIVATE);
        final boolean shouldBeRunning = prefs0.getBoolean("should_service_be_running_accessibility", false);
        final boolean serviceRunning = MyAccessibilityService.isRunning;
        // The dialog appears only when the stored flag says the service should run and it is not
        // running. Clearing the flag first means each detected kill produces at most one dialog.
        if (shouldBeRunning && !serviceRunning) {
            // Set flag should be false now
            final SharedPreferences prefs4 = getSharedPreferences("com.example.statusbar.private_prefs", MODE_PRIVATE);
            prefs4.edit().putBoolean("should_service_be_running_accessibility", false).apply();

            // Show dialog offering a fix
            DialogBuilder dialogBatteryWhitelist = new DialogBuilder(this, 0);

            final DialogParams dialogParams = (DialogParams) dialogBatteryWhitelist.params;
            dialogParams.title = getString(R.string.dialog_service_killed_title);
            dialogParams.message = getString(R.string.dialog_service_killed_message);
            dialogParams.cancelable = true;

            dialogBatteryWhitelist.setPositiveButton(R.string.dialog_service_killed_action_fix,
                    new DialogAction(this, 1));
            dialogBatteryWhitelist.setNegativeButton(android.R.string.cancel,
                    new DismissAction(1));
            dialogBatteryWhitelist.show();

            // The analytics event accessibility_service_killed carries the device manufacturer
            // under the key value.
            Bundle bundle = new Bundle();
            bundle.putString("value", Build.MANUFACTURER);
            final MeasurementClient analyticsClient = FirebaseAnalytics.getInstance(this).a;
            analyticsClient.runTask(new LogEventTask(analyticsClient, null, null, null,
                    "accessibility_service_killed", bundle, false, true));
        }

        // The back callback is tied to this activity's lifecycle, so the dispatcher drops it when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(
                this, new MainBackCallback(this)
        );

        try {
            // Called last, so the reported time covers all of the setup above.
            reportFullyDrawn();
        } catch (SecurityException ignored) {
            //Catch any bizarre case where reportFullyDrawn() throws an exception
        }
    }

    @Override
    public final void onDestroy() {
        // Teardown has to tolerate a partial onCreate, in which the receiver was never registered
        // and binding is null.
        super.onDestroy();

        try {
            unregisterReceiver(serviceChangedReceiver);
        } catch (IllegalArgumentException ignored) {
            // The receiver is not registered when onCreate returned early
        }

        if (binding != null) {
            ((ShimmerFrameLayout) ((ContentViews) binding.content).shimmerContainer).e();
            ((AppCompatImageView) ((ContentViews) binding.content).mainItemPulse).clearAnimation();
        }

        // A null token makes removeCallbacksAndMessages drop every pending callback and message on
        // each handler.
        handler.removeCallbacksAndMessages(null);
        secondaryHandler.removeCallbacksAndMessages(null);

        // Resets the helper's running and scheduled flags and clears the static instance, so a
        // later initializeApp builds a new helper instead of reusing one tied to this destroyed
        // activity.
        final StartupHelper startupHelper = StartupHelper.instance;
        if (startupHelper != null) {
            startupHelper.running = false;
            startupHelper.scheduled = false;
            StartupHelper.instance = null;
        }

        final ModuleRegistry registry = ModuleRegistry.instance;
        if (registry != null) {
            // The static registry is cleared before its seven modules are released, so code that
            // reads ModuleRegistry.instance during the release finds null.
            ModuleRegistry.instance = null;
            for (FeatureModule module : (List<FeatureModule>) CollectionHelpers.listOf(new FeatureModule[]{
                    (FeatureModule) registry.first, (FeatureModule) registry.second, (FeatureModule) registry.third,
                    (FeatureModule) registry.fourth, (FeatureModule) registry.fifth, (FeatureModule) registry.sixth,
                    (FeatureModule) registry.seventh})) {
                module.release();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // When the start-side check returns true, the drawer method in that branch is called.
        // Otherwise a start view must exist or the helper throws, with the gravity text in its
        // message.
        final View drawerView = ((DrawerLayout) binding.drawerLayout).f(Gravity.START);
        final boolean drawerOpen = drawerView != null ? DrawerLayout.l(drawerView) : false;
        if (drawerOpen) {
            ((DrawerLayout) binding.drawerLayout).d();
        } else {
            final DrawerLayout drawerLayout = (DrawerLayout) binding.drawerLayout;
            final View startDrawer = drawerLayout.f(Gravity.START);
            if (startDrawer == null) {
                ExceptionUtils.throwIllegalArgument(DrawerLayout.j(Gravity.START), "No drawer view found with gravity ");
                // Reached only if throwIllegalArgument returns without throwing.
                return false;
            }
            drawerLayout.n(startDrawer);
        }
        // Both branches end by returning the result of the superclass method.
        return super.onSupportNavigateUp();
    }

    /**
     * Created with code 2 and this activity. onCreate registers it for the ssb_service_changed
     * action and onDestroy unregisters it.
     */
    public final ServiceStateReceiver serviceChangedReceiver = new ServiceStateReceiver(2, this);
}
