/*
 * Bundles many small callback roles into one class: the int type picks the role, and value holds
 * the object that role works on, cast at each use to a latch, handler, activity, view, cache,
 * Method, dispatcher or similar. The type-only constructor builds value itself, while the other
 * constructors take value from the caller or leave it null. applyPadding and onApplyWindowInsets
 * switch on type between two roles each, and the other instance methods cast value straight away,
 * so calling a method that does not match the role throws ClassCastException. Latch-based roles
 * release a waiter once, through signal, onSuccess or onError.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.ui.donate.DonateActivity;
import com.evrelix.statusbar.app.ui.permissions.PermissionActivity;
import com.evrelix.statusbar.app.ui.premium.PremiumActivity;
import com.evrelix.statusbar.app.ui.statusbar.coloring.StatusBarColoringActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

public class MultiTypeHolder implements ChangeListener, Transformer, SuppressionHandler, IndexListener, PaddingApplier, Signalable, Supplier, ResultCallback, InsetsListener, ScrollMetrics, Delegate, Checkable, ScrollAbortable, Viewable {
    public static MultiTypeHolder instance;
    /**
     * Every default-type holder built by the type-only constructor puts this same static lock into
     * its ProviderGroup, so all such groups share one instance.
     */
    public static final SharedLock sharedLock = new SharedLock();
    // Selects which role this instance plays; chosen by the constructor
    public final int type;
    /**
     * Public and mutable; each role method casts it to the type its role expects, and only
     * hideKeyboard and focusContent check it for null.
     */
    public Object value;

    /**
     * Builds value from type alone: 12 gets an asynchronous Handler on the main looper, 10 gets a
     * one-count latch, and any other number gets a ProviderGroup.
     */
    public MultiTypeHolder(final int type) {
        this.type = type;
        switch (type) {
            default: {
                // Reading these statics forces their classes to initialize
                final int none = LibraryConstants.NONE;
                // Combines the global ProviderSources.instance with the static sharedLock, in that
                // order, as the group's lookups.
                final ProviderGroup group = new ProviderGroup(15, new ProviderLookup[] { ProviderSources.instance, MultiTypeHolder.sharedLock });
                final Charset charset = EncodingDefaults.charset;
                this.value = group;
                break;
            }
            case 12: {
                // The handler is bound to the main looper, so work posted to it runs on the main
                // thread.
                final Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 the public factory path is used; below that, Handler's hidden
                // (Looper, Callback, boolean) constructor is reached by reflection with true as
                // the boolean, which is the async flag.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerFactory.createAsync(mainLooper);
                }
                else {
                    try {
                        handler = Handler.class.getDeclaredConstructor((Class<?>[])new Class[] { Looper.class, Handler.Callback.class, Boolean.TYPE }).newInstance(mainLooper, null, Boolean.TRUE);
                    }
                    catch (IllegalAccessException | InstantiationException | NoSuchMethodException ex) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", ex);
                        handler = new Handler(mainLooper);
                    }
                    catch (InvocationTargetException ex3) {
                        final Throwable cause = ex3.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException)cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error)cause;
                        }
                        Throwables.rethrowUnchecked(cause);
                        throw null;
                    }
                }
                this.value = handler;
                break;
            }
            case 10: {
                // One count: the first of signal, onSuccess or onError releases any waiter, and
                // later countDown calls have no further effect.
                this.value = new CountDownLatch(1);
                break;
            }
        }
    }

    /**
     * Only value is kept; the third argument is not stored.
     */
    public MultiTypeHolder(final int type, final Object value, final Object other) {
        this.type = type;
        this.value = value;
    }

    /**
     * value stays null and the flag is not stored.
     */
    public MultiTypeHolder(final int type, final boolean flag) {
        this.type = type;
    }

    public MultiTypeHolder(final int type, final Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Fixes type 16 and keeps only the second image view; the first argument is not stored.
     */
    public MultiTypeHolder(final AppCompatImageView view, final AppCompatImageView appCompatImageView) {
        this.type = 16;
        this.value = appCompatImageView;
    }

    /**
     * Type 6 wraps the flag in an AtomicBoolean, so the held state can be changed atomically after
     * construction.
     */
    public MultiTypeHolder(final boolean flag) {
        this.type = 6;
        this.value = new AtomicBoolean(flag);
    }

    /**
     * When a ViewItem closes, its parent's state is disabled before the Dispatcher in value
     * forwards the event to its optional callback, so the callback already sees the disabled
     * state.
     */
    @Override
    public void onClosed(final Item item, final boolean allClosed) {
        if (item instanceof ViewItem) {
            ((ViewItem)item).parent.getState().setEnabled(false);
        }
        final ChangeListener callback = ((Dispatcher)this.value).callback;
        if (callback != null) {
            callback.onClosed(item, allClosed);
        }
    }

    /**
     * Forwards the request to the Invoker in value and returns its result unchanged.
     */
    @Override
    public Object apply(final Request request) {
        return ((Invoker)this.value).invoke(request);
    }

    /**
     * Invokes the Method in value on t with t2 as its argument, but skips the call when both are
     * the same throwable. Any failure of that call is caught and t2 is logged at WARNING with the
     * closeable's string form instead, so this method never throws.
     */
    @Override
    public void addSuppressedSafely(final Closeable o, final Throwable t, final Throwable t2) {
        if (t == t2) {
            return;
        }
        try {
            ((Method)this.value).invoke(t, t2);
            return;
        }
        catch (Throwable ignored) {
            SuppressionLog.logger.log(Level.WARNING, "Suppressing exception thrown when closing " + o, t2);
            return;
        }
    }

    /**
     * Keeps the root CoordinatorLayout's left, top and right padding and sets only its bottom
     * padding to the bottom field of getBufferMetadata(519). Type 13 does this for a
     * DonateActivity, and any other type does it for a PremiumActivity. Example: padding (16, 24,
     * 16, 0) with bottom 48 becomes (16, 24, 16, 48). binding is read again before each use, and
     * if any read finds it null, failWithMessage("binding") runs instead.
     */
    @Override
    public void applyPadding(final ConnectionSettings connectionSettings) {
        switch (this.type) {
            case 13: {
                final DataBuffer bufferMetadata = connectionSettings.impl.getBufferMetadata(519);
                final DonateActivity donateActivity = (DonateActivity)this.value;
                final DonateBinding binding = donateActivity.binding;
                if (binding != null) {
                    final View rootView = (CoordinatorLayout)binding.root;
                    final int left = rootView.getPaddingLeft();
                    final DonateBinding binding2 = donateActivity.binding;
                    if (binding2 != null) {
                        final int top = ((CoordinatorLayout)binding2.root).getPaddingTop();
                        final DonateBinding binding3 = donateActivity.binding;
                        if (binding3 != null) {
                            rootView.setPadding(left, top, ((CoordinatorLayout)binding3.root).getPaddingRight(), bufferMetadata.bottom);
                            return;
                        }
                    }
                }
                RuntimeChecks.failWithMessage("binding");
                throw null;
            }
            default: {
                final DataBuffer bufferMetadata2 = connectionSettings.impl.getBufferMetadata(519);
                final PremiumActivity premiumActivity = (PremiumActivity)this.value;
                final PremiumBinding binding4 = premiumActivity.binding;
                if (binding4 != null) {
                    final View rootView2 = (CoordinatorLayout)binding4.root;
                    final int left2 = rootView2.getPaddingLeft();
                    final PremiumBinding binding5 = premiumActivity.binding;
                    if (binding5 != null) {
                        final int top2 = ((CoordinatorLayout)binding5.root).getPaddingTop();
                        final PremiumBinding binding6 = premiumActivity.binding;
                        if (binding6 != null) {
                            rootView2.setPadding(left2, top2, ((CoordinatorLayout)binding6.root).getPaddingRight(), bufferMetadata2.bottom);
                            return;
                        }
                    }
                }
                RuntimeChecks.failWithMessage("binding");
                throw null;
            }
        }
    }

    /**
     * All three page callbacks are accepted and ignored, whatever the role.
     */
    @Override
    public void onPageScrollStateChanged(final int n) {
    }

    @Override
    public void onPageSelected(final int n) {
    }

    @Override
    public void onPageScrolled(final int n, final float n2) {
    }

    /**
     * Returns value as it is, null included, for any role.
     */
    @Override
    public Object get() {
        return this.value;
    }

    /**
     * Counts down the type-10 latch; it has the same effect as onSuccess and onError.
     */
    @Override
    public void signal() {
        ((CountDownLatch)this.value).countDown();
    }

    /**
     * A zero distance returns false and leaves any running scroll alone. Otherwise abortScroll
     * runs first and the float is truncated toward zero before it goes to the NestedScrollView:
     * 2.9 becomes 2 and -2.9 becomes -2, and 0.5 becomes 0 yet still returns true.
     */
    @Override
    public boolean scrollBy(final float n) {
        if (n == 0.0f) {
            return false;
        }
        this.abortScroll();
        ((NestedScrollView)this.value).j((int)n);
        return true;
    }

    /**
     * A failure also counts the latch down, so a waiter is released whether the work succeeds or
     * fails; the exception itself is dropped.
     */
    @Override
    public void onError(final Exception ex) {
        ((CountDownLatch)this.value).countDown();
    }

    /**
     * Picks a format from contentType and the URL path: zip when contentType names a zip type or
     * the path ends in .lottie, otherwise gzip when it names gzip or the path ends in .tgs,
     * otherwise JSON. Example: url "a/b.tgs?x=1" with a null type gives path "a/b.tgs" and so
     * GZIP. The returned result comes straight from the parser.
     */
    public ParseResult parseComposition(final Context context, final String url, final InputStream inputStream, String contentType, final String cacheKey) throws IOException {
        final CompositionCache compositionCache = (CompositionCache)this.value;
        // A null type counts as JSON, so only the URL extension can still select zip or gzip.
        if (contentType == null) {
            contentType = "application/json";
        }
        SourceType sourceType;
        ParseResult compositionResult;
        // The query string after the first '?' is dropped before the extension test, so
        // "x.lottie?v=2" still counts as zip.
        if (!contentType.contains("application/zip") && !contentType.contains("application/x-zip")
                && !contentType.contains("application/x-zip-compressed") && !url.split("\\?")[0].endsWith(".lottie")) {
            if (!contentType.contains("application/gzip") && !contentType.contains("application/x-gzip")
                    && !url.split("\\?")[0].endsWith(".tgs")) {
                CompositionLog.reset();
                sourceType = SourceType.JSON;
                // With a cacheKey the stream is first written through the cache, and the written
                // file is read back for parsing, with the url passed to the parser; without a
                // cacheKey the stream is parsed directly and no url is given.
                if (cacheKey != null) {
                    final File file = compositionCache.writeToCache(url, inputStream, sourceType);
                    compositionResult = CompositionParser.parseJson(new FileInputStream(file.getAbsolutePath()), url);
                }
                else {
                    compositionResult = CompositionParser.parseJson(inputStream, null);
                }
            }
            else {
                CompositionLog.reset();
                sourceType = SourceType.GZIP;
                if (cacheKey != null) {
                    final File file = compositionCache.writeToCache(url, inputStream, sourceType);
                    // The cached file is read back through GZIPInputStream, so it must hold the
                    // still-compressed bytes.
                    compositionResult = CompositionParser.parseJson(new GZIPInputStream(new FileInputStream(file)), url);
                }
                else {
                    compositionResult = CompositionParser.parseJson(new GZIPInputStream(inputStream), null);
                }
            }
        }
        else {
            CompositionLog.reset();
            sourceType = SourceType.ZIP;
            if (cacheKey != null) {
                final File file2 = compositionCache.writeToCache(url, inputStream, sourceType);
                compositionResult = CompositionParser.parseZip(context, new ZipInputStream(new FileInputStream(file2)), url);
            }
            else {
                compositionResult = CompositionParser.parseZip(context, new ZipInputStream(inputStream), null);
            }
        }
        // The rename runs only when caching was used and parsing produced a composition, so a
        // failed parse leaves the temp-named file in place. A failed rename is only logged, and
        // the result is still returned.
        if (cacheKey != null && compositionResult.composition != null) {
            // Drop the ".temp" suffix so the cached file counts as complete
            final String cacheFileName = CompositionCache.cacheFileName(url, sourceType, true);
            final File file3 = new File(compositionCache.getCacheDir(), cacheFileName);
            final File renamed = new File(file3.getAbsolutePath().replace(".temp", ""));
            final boolean renameTo = file3.renameTo(renamed);
            renamed.toString();
            CompositionLog.reset();
            if (!renameTo) {
                CompositionLog.warn("Unable to rename cache file " + file3.getAbsolutePath() + " to " + renamed.getAbsolutePath() + ".");
            }
        }
        return compositionResult;
    }

    /**
     * Type 4 fits a sheet's content view and status guard to the insets and may pass on a copy
     * with top 0. Any other type updates the CoordinatorLayout in value and returns the insets
     * unchanged.
     */
    @Override
    public ConnectionSettings onApplyWindowInsets(final View view, final ConnectionSettings connectionSettings) {
        switch (this.type) {
            case 4: {
                final int systemWindowInsetTop = connectionSettings.getSystemWindowInsetTop();
                final SheetState sheetState = (SheetState)this.value;
                final Context context = sheetState.context;
                // newTop starts as the real top inset and becomes 0 only when a guard exists and
                // keepTopInset is false.
                int newTop = connectionSettings.getSystemWindowInsetTop();
                final View contentView = sheetState.contentView;
                boolean showGuard;
                // Only a content view with margin layout params is adjusted; in every other case
                // the guard ends up hidden.
                if (contentView != null && contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)sheetState.contentView.getLayoutParams();
                    boolean layoutChanged;
                    // A shown content view takes its margins from the insets, while a hidden one
                    // only has its top margin reset to 0.
                    if (sheetState.contentView.isShown()) {
                        // Both rects are allocated together on first use and then reused on later
                        // calls.
                        if (sheetState.insetsRect == null) {
                            sheetState.insetsRect = new Rect();
                            sheetState.outRect = new Rect();
                        }
                        final Rect insetsRect = sheetState.insetsRect;
                        final Rect outRect = sheetState.outRect;
                        insetsRect.set(connectionSettings.getSystemWindowInsetLeft(), connectionSettings.getSystemWindowInsetTop(), connectionSettings.getSystemWindowInsetRight(), connectionSettings.getSystemWindowInsetBottom());
                        final ViewGroup rootGroup = sheetState.rootGroup;
                        // computeFitSystemWindows adjusts insetsRect in place. On API 29 and up it
                        // runs through a helper; below that, a reflective Method is looked up once
                        // and kept in CustomBeanInfo statics. If the method is missing or the call
                        // throws, the rect keeps the raw insets and the failure is only logged.
                        if (Build.VERSION.SDK_INT >= 29) {
                            final boolean lookedUp = CustomBeanInfo.methodLookedUp;
                            ViewUtilsCompatHelper.computeFitSystemWindows(rootGroup, insetsRect, outRect);
                        }
                        else {
                            // The flag is set before the lookup, so a missing method is never
                            // searched for again.
                            if (!CustomBeanInfo.methodLookedUp) {
                                CustomBeanInfo.methodLookedUp = true;
                                try {
                                    CustomBeanInfo.createConstructors = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                                    if (!CustomBeanInfo.createConstructors.isAccessible()) {
                                        CustomBeanInfo.createConstructors.setAccessible(true);
                                    }
                                }
                                catch (NoSuchMethodException ex) {
                                    Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                                }
                            }
                            final Method createConstructors = CustomBeanInfo.createConstructors;
                            if (createConstructors != null) {
                                try {
                                    createConstructors.invoke(rootGroup, insetsRect, outRect);
                                }
                                catch (Exception ex2) {
                                    Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", ex2);
                                }
                            }
                        }
                        final int top = insetsRect.top;
                        final int left = insetsRect.left;
                        final int right = insetsRect.right;
                        final ViewGroup rootGroup2 = sheetState.rootGroup;
                        final WeakHashMap map = ViewInsets.TAGS;
                        // The root insets supply the guard's side margins; when there are no root
                        // insets, both are 0.
                        final ConnectionSettings rootInsets = WindowInsetsRoot.getRootInsets(rootGroup2);
                        int rootLeft;
                        if (rootInsets == null) {
                            rootLeft = 0;
                        }
                        else {
                            rootLeft = rootInsets.getSystemWindowInsetLeft();
                        }
                        int rootRight;
                        if (rootInsets == null) {
                            rootRight = 0;
                        }
                        else {
                            rootRight = rootInsets.getSystemWindowInsetRight();
                        }
                        // The margins are written only when one of them differs, and layoutChanged
                        // records whether setLayoutParams must run afterwards.
                        if (marginParams.topMargin == top && marginParams.leftMargin == left && marginParams.rightMargin == right) {
                            layoutChanged = false;
                        }
                        else {
                            marginParams.topMargin = top;
                            marginParams.leftMargin = left;
                            marginParams.rightMargin = right;
                            layoutChanged = true;
                        }
                        // The guard is created only the first time the top inset is positive,
                        // starting hidden with a height equal to the new top margin. After that,
                        // an existing guard is resized only when its height or side margins
                        // changed, which avoids needless layout passes.
                        if (top > 0 && sheetState.statusGuard == null) {
                            (sheetState.statusGuard = new View(context)).setVisibility(8);
                            final FrameLayout.LayoutParams guardParams = new FrameLayout.LayoutParams(-1, marginParams.topMargin, 51);
                            guardParams.leftMargin = rootLeft;
                            guardParams.rightMargin = rootRight;
                            sheetState.rootGroup.addView(sheetState.statusGuard, -1, guardParams);
                        }
                        else {
                            final View guard = sheetState.statusGuard;
                            if (guard != null) {
                                final ViewGroup.MarginLayoutParams guardParams2 = (ViewGroup.MarginLayoutParams)guard.getLayoutParams();
                                if (guardParams2.height != marginParams.topMargin || guardParams2.leftMargin != rootLeft || guardParams2.rightMargin != rootRight) {
                                    guardParams2.height = marginParams.topMargin;
                                    guardParams2.leftMargin = rootLeft;
                                    guardParams2.rightMargin = rootRight;
                                    sheetState.statusGuard.setLayoutParams(guardParams2);
                                }
                            }
                        }
                        final View guard = sheetState.statusGuard;
                        // showGuard is true whenever a guard exists, even if top is now 0. Its
                        // color is chosen only while the guard is not yet visible.
                        showGuard = guard != null;
                        if (showGuard && guard.getVisibility() != 0) {
                            final View guardView = sheetState.statusGuard;
                            // Light status bar flag picks the light guard color
                            guardView.setBackgroundColor((guardView.getWindowSystemUiVisibility() & 0x2000) != 0
                                    ? context.getColor(R.color.abc_decor_view_status_guard_light)
                                    : context.getColor(R.color.abc_decor_view_status_guard));
                        }
                        // Example: a top inset of 63 with a guard and keepTopInset false sets
                        // newTop to 0, and the child views then receive a copy with top 0.
                        if (!sheetState.keepTopInset && showGuard) {
                            newTop = 0;
                        }
                    }
                    else {
                        showGuard = false;
                        if (marginParams.topMargin != 0) {
                            marginParams.topMargin = 0;
                            layoutChanged = true;
                        }
                        else {
                            layoutChanged = false;
                        }
                    }
                    if (layoutChanged) {
                        sheetState.contentView.setLayoutParams(marginParams);
                    }
                }
                else {
                    showGuard = false;
                }
                // Guard visibility follows showGuard on every pass, so a guard made earlier is
                // hidden once the content view is missing or not shown.
                final View shadowView = sheetState.statusGuard;
                if (shadowView != null) {
                    shadowView.setVisibility(showGuard ? 0 : 8);
                }
                // A copy is made only when newTop differs from the real top; otherwise the
                // original insets object passes through.
                return ViewInsets.dispatchApplyWindowInsets(view, systemWindowInsetTop != newTop
                        ? connectionSettings.replaceSystemWindowInsets(connectionSettings.getSystemWindowInsetLeft(), newTop, connectionSettings.getSystemWindowInsetRight(), connectionSettings.getSystemWindowInsetBottom())
                        : connectionSettings);
            }
            // Only insets not equal to those the layout last stored cause any work. When they do,
            // the layout draws while there is a top inset or a background: top 0 with no
            // background sets willNotDraw(true). The insets are returned unchanged either way.
            default: {
                final InsetsImpl impl = connectionSettings.impl;
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout)this.value;
                if (!Objects.equals(coordinatorLayout.n, connectionSettings)) {
                    coordinatorLayout.n = connectionSettings;
                    final boolean hasTopInset = connectionSettings.getSystemWindowInsetTop() > 0;
                    coordinatorLayout.o = hasTopInset;
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
                    if (!impl.isConsumed()) {
                        for (int childCount = coordinatorLayout.getChildCount(), i = 0; i < childCount; ++i) {
                            final View child = coordinatorLayout.getChildAt(i);
                            final WeakHashMap map2 = ViewInsets.TAGS;
                            if (child.getFitsSystemWindows() && ((CoordinatorParams)child.getLayoutParams()).behavior != null && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
                return connectionSettings;
            }
        }
    }

    /**
     * A null value does nothing; otherwise the input-method service hides the keyboard for the
     * window that holds the view.
     */
    public void hideKeyboard() {
        final View view = (View)this.value;
        if (view != null) {
            ((InputMethodManager)view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onSuccess(final Object o) {
        ((CountDownLatch)this.value).countDown();
    }

    /**
     * The view is hidden only when it has a parent, but the ScrollController in value is always
     * scrolled back to 0.
     */
    public void hideView(final View view) {
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        ((ScrollController)this.value).scrollTo(0);
    }

    /**
     * Opens PremiumActivity from the StatusBarColoringActivity in value by passing request code
     * 4321 and 1 to StatusBarUtils.startForResult; the event argument is not read.
     */
    public void startPremiumActivity(final Event event) {
        final int flags = Defaults.FLAGS;
        final StatusBarColoringActivity statusBarColoringActivity = (StatusBarColoringActivity)this.value;
        final Intent intent = new Intent(statusBarColoringActivity, PremiumActivity.class);
        StatusBarUtils.startForResult(statusBarColoringActivity, intent, 4321, 1);
    }

    /**
     * n indexes the RecyclerView's current children. When a child exists there, it is handed to
     * the RecyclerView and its animation is cleared before removeViewAt removes that index.
     */
    public void removeItemAt(final int n) {
        final RecyclerView recyclerView = (RecyclerView)this.value;
        final View child = recyclerView.getChildAt(n);
        if (child != null) {
            recyclerView.r(child);
            child.clearAnimation();
        }
        recyclerView.removeViewAt(n);
    }

    /**
     * Picks a target: the view itself when it is a text editor or in edit mode (after it requests
     * focus), otherwise the current focus in its window, falling back to the root's
     * android.R.id.content view. A FocusRunnable is posted to the target only when it has window
     * focus.
     */
    public void focusContent() {
        final View view = (View)this.value;
        if (view != null) {
            View focused;
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                focused = view.getRootView().findFocus();
            }
            else {
                view.requestFocus();
                focused = view;
            }
            if (focused == null) {
                focused = view.getRootView().findViewById(android.R.id.content);
            }
            if (focused != null && focused.hasWindowFocus()) {
                focused.post(new FocusRunnable(focused, 1));
            }
        }
    }

    /**
     * Returns the view's vertical scroll factor with the sign flipped, so 64.0 becomes -64.0.
     */
    @Override
    public float getVerticalScrollFactor() {
        return -((NestedScrollView)this.value).getVerticalScrollFactorCompat();
    }

    /**
     * Selecting the dispatcher's root returns false and changes nothing. Any other item must be a
     * ViewItem: its id is stored as openItemId, and then the optional callback decides the result,
     * which is false when there is no callback.
     */
    @Override
    public boolean delegateTo(final Item item) {
        final Dispatcher dispatcher = (Dispatcher)this.value;
        if (item != dispatcher.root) {
            dispatcher.openItemId = ((ViewItem)item).item.id;
            final ChangeListener callback = dispatcher.callback;
            if (callback != null) {
                return callback.delegateTo(item);
            }
        }
        return false;
    }

    /**
     * scrollBy calls this before every nonzero scroll.
     */
    @Override
    public void abortScroll() {
        ((NestedScrollView)this.value).d.abortAnimation();
    }

    /**
     * Throws the exception that ExceptionFactory builds from the iterator when the list has at
     * least one element; an empty list returns normally, and the list is not modified.
     */
    public static void failIfNotEmpty(final List<?> list) {
        final Iterator<?> iterator = list.iterator();
        if (iterator.hasNext()) {
            throw ExceptionFactory.createFor(iterator);
        }
    }
}
