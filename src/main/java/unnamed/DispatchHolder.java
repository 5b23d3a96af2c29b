/*
 * One adapter class that implements many callback interfaces and forwards each call to the object
 * in target, which the caller supplies for the role it needs. Most methods cast target to the type
 * they expect and delegate, so a method that casts gets a ClassCastException when the instance was
 * built for another role. The kind field chooses between two behaviours in get and
 * createNavigationHelper. The measurement methods read and write shared preference values on the
 * host (last active and screen times, a start-new-session flag, the session id) and check they run
 * on the worker thread.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.common.util.concurrent.ListenableFuture;
import com.evrelix.statusbar.service.MyAccessibilityService;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class DispatchHolder implements NetworkResponseListener, MenuCallback, EventReceiver, FutureCallable, WebViewFactoryBridge, ViewCommand, ResultCallback, ColorProvider, ObjectSupplier, SuccessListener, FailureListener, InstanceProvider, LazyFactory {
   /**
    * Chooses the branch in get (12 gives a list snapshot) and createNavigationHelper (7 gives an
    * application module); the fixed-role constructors set 10 and 5, and 16 leaves target null in
    * the kind-only constructor.
    */
   public final int kind;
   /**
    * The delegate; its expected type depends on which interface method is called. No method in
    * this class reassigns it after construction.
    */
   public Object target;

   @Override
   public void reportError(String message, int code, Throwable error, byte[] body, Map headers) {
      ((NetworkResponseHandler)this.target).onResponse(message, code, error, body, headers);
   }

   @Override
   public boolean onMenuItemSelected(PanelMenu menu, MenuItem item) {
      return false;
   }

   @Override
   public void onEventReceived(AlertDialogBuilder event) {
      ((EventSink)this.target).accept(event);
   }

   @Override
   public ListenableFuture call() {
      // Submits the target Callable on InlineExecutor.INSTANCE and returns the resulting future.
      return FutureUtils.submitAsync((Callable)this.target, InlineExecutor.INSTANCE);
   }

   @Override
   public WebViewProviderBoundaryInterface createWebView(WebView view) {
      // Creates the provider through the target factory, then passes the returned object through
      // BoundaryInterfaces.cast to get the typed interface.
      return (WebViewProviderBoundaryInterface)BoundaryInterfaces.cast(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.target).createWebView(view));
   }

   @Override
   public boolean onPageChanged(View view) {
      // Moves to the page after the one shown in the given pager, but only on the helper's pager
      // and only when user input is enabled there. For example, current item 2 leads to
      // setCurrentItemInternal(3, true), a smooth scroll. True is returned even when nothing
      // moved.
      ViewPager2 pager = (ViewPager2) view;
      PagerAccessibilityHelper helper = (PagerAccessibilityHelper) this.target;
      int nextItem = pager.getCurrentItem() + 1;
      ViewPager2 targetPager = (ViewPager2) helper.pager;
      if (targetPager.mUserInputEnabled) {
         targetPager.setCurrentItemInternal(nextItem, true);
      }

      return true;
   }

   @Override
   public void onOfferFinished(Object result) {
      ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) this.target;
      ActivityOutcome outcome = (ActivityOutcome) result;

      Intent data = outcome.data;
      // The billing response code is taken from the result intent and sent to the receiver, if one
      // is set, with the intent's extras, or null extras when there is no intent.
      int responseCode = BillingHelper.getResultFromIntent(data, "ProxyBillingActivityV2").responseCode;
      ResultReceiver receiver = activity.f;
      if (receiver != null) {
         receiver.send(responseCode, data == null ? null : data.getExtras());
      }

      int resultCode = outcome.resultCode;
      // A warning is logged unless the activity result is -1 (RESULT_OK) and the billing code is
      // 0. The activity is finished either way.
      if (resultCode != -1 || responseCode != 0) {
         BillingHelper.logWarn("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode);
      }

      activity.finish();
   }

   @Override
   public int resolveNotificationColor(Bundle bundle) {
      StatusBarColors colors = (StatusBarColors) this.target;
      MyAccessibilityService service = colors.service;
      MyAccessibilityService context = colors.context;
      // The mode's ordinal picks the colour. 0 returns the stored background colour. 1 and 3 read
      // the theme of the package the service is currently tracking (colorPrimaryDark and
      // colorPrimary), and 2 and 4 read the package named under notification_app in the bundle.
      // Other ordinals go to Assertions.unreachable, and the final 0 is returned only if that call
      // returns.
      int ordinal = colors.colorMode.ordinal();
      if (ordinal != 0) {
         if (ordinal != 1) {
            if (ordinal != 2) {
               if (ordinal != 3) {
                  if (ordinal != 4) {
                     Assertions.unreachable();
                  } else {
                     // These getClass calls act as null checks: a null bundle or a missing
                     // notification_app entry throws NullPointerException, and a non-String entry
                     // fails the cast below.
                     bundle.getClass();
                     Object app = bundle.get("notification_app");
                     app.getClass();
                     return AppColors.resolveThemeColor(context, (String)app, "colorPrimary");
                  }
               } else {
                  String packageName = service.currentAppPackage;
                  packageName.getClass();
                  return AppColors.resolveThemeColor(context, packageName, "colorPrimary");
               }
            } else {
               bundle.getClass();
               Object app = bundle.get("notification_app");
               app.getClass();
               return AppColors.resolveThemeColor(context, (String) app, "colorPrimaryDark");
            }
         } else {
            String packageName = service.currentAppPackage;
            packageName.getClass();
            return AppColors.resolveThemeColor(context, packageName, "colorPrimaryDark");
         }
      } else {
         return colors.backgroundColor;
      }

    return 0;
   }

   @Override
   public Object get() {
      switch(this.kind) {
      // Wraps the target ArrayList in a new ListSnapshot.
      case 12:
         Object listSupport = ListSupport.DEFAULT;
         return new ListSnapshot((ArrayList)this.target);
      default:
         // For any other kind, target supplies a scheduler. A task holding the shared TimeoutError
         // is scheduled to run after 10000 ms, and the task and its future are returned together
         // as a ScheduledTimeout.
         TimeoutScheduler scheduler = (TimeoutScheduler)((InstanceProvider)this.target).get();
         scheduler.getClass();

         TimeoutError error = TimeoutError.INSTANCE;
         TimeoutTask task = new TimeoutTask(error);
         ScheduledFuture future = scheduler.executor.schedule(task, 10000L, TimeUnit.MILLISECONDS);
         return new ScheduledTimeout(task, future);
      }
   }

   @Override
   public int resolveBarColor(Bundle bundle) {
      StatusBarColors colors = (StatusBarColors) this.target;
      int ordinal = colors.colorMode.ordinal();
      // Mode 0 returns the stored foreground colour. Modes 1 to 4 resolve the same background that
      // resolveNotificationColor would give and return black (-16777216, 0xFF000000) when its
      // luminance is above 0.4, else white (-1); a luminance of 0.7 gives black, 0.3 gives white.
      if (ordinal != 0) {
         if (ordinal == 1 || ordinal == 2 || ordinal == 3 || ordinal == 4) {
            // dark content on light backgrounds, light content otherwise
            if (ColorMath.luminance(this.resolveNotificationColor(bundle)) > 0.4D) {
               return -16777216;
            }

            return -1;
         }

         Assertions.unreachable();
      } else {
         return colors.foregroundColor;
      }

    return 0;
   }

   @Override
   public String[] getSupportedFeatures2() {
      // Returns the factory's feature array as is, without the BoundaryInterfaces.cast wrapping
      // that the other factory accessors apply.
      return ((WebViewProviderFactoryBoundaryInterface)this.target).getSupportedFeatures();
   }

   /**
    * getProfileStore, getStatics and getWebkitToCompatConverter each fetch the object from the
    * target factory and pass it through BoundaryInterfaces.cast to the typed interface.
    */
   @Override
   public ProfileStoreBoundaryInterface getProfileStore() {
      return (ProfileStoreBoundaryInterface)BoundaryInterfaces.cast(ProfileStoreBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.target).getProfileStore());
   }

   @Override
   public StaticsBoundaryInterface getStatics() {
      return (StaticsBoundaryInterface)BoundaryInterfaces.cast(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.target).getStatics());
   }

   @Override
   public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
      return (WebkitToCompatConverterBoundaryInterface)BoundaryInterfaces.cast(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.target).getWebkitToCompatConverter());
   }

   /**
    * countDown2, onFailure and onSuccess all count down the same latch, which the kind-only
    * constructor creates with a count of 1. Whichever runs first releases the waiters, and later
    * calls leave the count at zero.
    */
   @Override
   public void countDown2() {
      ((CountDownLatch)this.target).countDown();
   }

   @Override
   public void onFailure(Exception exception) {
      ((CountDownLatch)this.target).countDown();
   }

   @Override
   public void startUpWebView(StartupCallback callback, StartupOptions options) {
      ((WebViewProviderFactoryBoundaryInterface)this.target).startUpWebView(new ReflectiveInvocationHandler(new StartupCallbackAdapter(2, callback)), new ReflectiveInvocationHandler(new StartupOptionsAdapter(29, options)));
   }

   @Override
   public void onSuccess(Object result) {
      ((CountDownLatch)this.target).countDown();
   }

   @Override
   public void onPanelPrepared(PanelMenu menu) {
      // When the toolbar's overflow menu is showing, the window callback is told that panel 108
      // closed. Otherwise the menu is prepared as panel 0 and opened as 108 only if preparation
      // returns true.
      MenuPanelHost host = (MenuPanelHost) this.target;
      boolean overflowShowing = host.actionBar.toolbar.isOverflowMenuShowing();
      Window.Callback callback = host.windowCallback;
      if (overflowShowing) {
         callback.onPanelClosed(108, menu);
      } else if (callback.onPreparePanel(0, (View)null, menu)) {
         callback.onMenuOpened(108, menu);
      }

   }

   @Override
   public Object createNavigationHelper() {
      // Kind 7 builds an ApplicationModule from the holder's application. Any other kind asks the
      // target ValueFactory to create the value; a null factory goes to
      // Assertions.throwUninitialized, and null is returned only if that call returns.
      switch(this.kind) {
      case 7:
         ApplicationHolder holder = (ApplicationHolder)this.target;
         Application application = (Application)holder.application;
         return new ApplicationModule(application);
      default:
         ValueFactory factory = (ValueFactory) this.target;
         if (factory != null) {
            return factory.create();
         }

         Assertions.throwUninitialized();
      }

    return null;
   }

    /**
     * If the stored session has timed out, the start-new-session flag is set. A session starts
     * right away only when the process importance is 100 (IMPORTANCE_FOREGROUND), with elapsed
     * realtime passed only if the elapsed-session-time flag is on, else 0. Otherwise the flag
     * stays set, and onSessionCheck starts the session later.
     */
    public void onForeground() {
      SessionManager manager = (SessionManager) this.target;
      manager.checkOnWorkerThread();
      MeasurementHost host = (MeasurementHost)manager.host;
      MeasurementPrefs prefs = host.prefs;
      MeasurementHost.checkPrefs(prefs);
      host.clock.getClass();
      if (prefs.isSessionTimedOut(System.currentTimeMillis())) {
         prefs = host.prefs;
         MeasurementHost.checkPrefs(prefs);
         prefs.startNewSession.set(true);
         ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
         ActivityManager.getMyMemoryState(processInfo);
         if (processInfo.importance == 100) {
            MeasurementLog log = host.log;
            MeasurementHost.checkReady(log);
            log.verbose.log("Detected application was in foreground");
            this.startSession(System.currentTimeMillis(), host.config.getBoolean(null, ConfigFlags.ELAPSED_SESSION_TIME) ? SystemClock.elapsedRealtime() : 0L);
         }
      }

   }

    public DispatchHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 10 and registers a listener wrapping this holder with the measurement SDK.
     */
    public DispatchHolder(AppMeasurementSdk appMeasurementSdk, MeasurementCallback target) {
        this.kind = 10;
        this.target = target;
        appMeasurementSdk.registerOnMeasurementEventListener(new MeasurementEventListener(1, this));
    }

    /**
     * Fixes kind 5 with the request handler as target.
     */
    public DispatchHolder(RequestHandler target, RequestInterceptor intercept) {
        this.kind = 5;
        this.target = target;
    }

    /**
     * Kind 16 leaves target null. Any other kind gets a new latch with count 1 for the countdown
     * callbacks.
     */
    public DispatchHolder(int kind) {
        this.kind = kind;
        switch(kind) {
            case 16:
                break;
            default:
                this.target = new CountDownLatch(1);
                break;
        }
    }

    /**
     * A timed-out session sets the start-new-session flag and notifies the session controller. The
     * last active time is then set to timeMillis, and a session starts if the flag is set, whether
     * set just now or left over from onForeground.
     */
    public void onSessionCheck(long timeMillis, long elapsedMillis) {
        SessionManager manager = (SessionManager) this.target;
        manager.checkOnWorkerThread();
        manager.checkInitialized();
        MeasurementHost host = (MeasurementHost) manager.host;
        MeasurementPrefs prefs = host.prefs;
        MeasurementHost.checkPrefs(prefs);
        if (prefs.isSessionTimedOut(timeMillis)) {
            MeasurementHost.checkPrefs(prefs);
            prefs.startNewSession.set(true);
            host.getSessionController().onSessionTimeout();
        }
        MeasurementHost.checkPrefs(prefs);
        prefs.lastActiveTime.set(timeMillis);
        if (prefs.startNewSession.get()) {
            startSession(timeMillis, elapsedMillis);
        }
    }

    /**
     * Does nothing when the host is disabled. The session id is the start time in whole seconds,
     * so 12345678 ms gives 12345. The id is written as the _sid user property and to prefs, the
     * flag is cleared, and an _s event carries the id. A _ssr event follows only when a stored
     * referrer is non-empty.
     */
    public void startSession(long timeMillis, long elapsedMillis) {
        SessionManager manager = (SessionManager) this.target;
        manager.checkOnWorkerThread();
        MeasurementHost host = (MeasurementHost) manager.host;
        if (host.isEnabled()) {
            MeasurementPrefs prefs = host.prefs;
            MeasurementHost.checkPrefs(prefs);
            prefs.lastActiveTime.set(timeMillis);
            host.clock.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            MeasurementLog log = host.log;
            MeasurementHost.checkReady(log);
            log.verbose.logWithValue(elapsedRealtime, "Session started, time");
            long sessionId = timeMillis / 1000L;
            Long boxedSessionId = sessionId;
            EventLogger eventLogger = host.eventLogger;
            MeasurementHost.checkComponent(eventLogger);
            eventLogger.setUserProperty(timeMillis, boxedSessionId, "auto", "_sid");
            MeasurementHost.checkPrefs(prefs);
            prefs.sessionId.set(sessionId);
            prefs.startNewSession.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            MeasurementHost.checkComponent(eventLogger);
            eventLogger.logEvent(timeMillis, elapsedMillis, bundle, "auto", "_s");
            String referrer = prefs.sessionReferrer.get();
            if (!TextUtils.isEmpty(referrer)) {
                Bundle referrerBundle = new Bundle();
                referrerBundle.putString("_ffr", referrer);
                MeasurementHost.checkComponent(eventLogger);
                eventLogger.logEvent(timeMillis, elapsedMillis, referrerBundle, "auto", "_ssr");
            }
        }
    }

    /**
     * Unlike the session methods, the screen methods expect target to be the MeasurementHost
     * itself. A session counts as expired only when a screen time is recorded and more than the
     * configured screen-view timeout has passed since then: with a 1000 ms timeout, a screen time
     * 1500 ms ago counts as expired.
     */
    public boolean isSessionExpired() {
        if (hasActiveSession()) {
            MeasurementHost host = (MeasurementHost) this.target;
            host.clock.getClass();
            long currentTimeMillis = System.currentTimeMillis();
            MeasurementPrefs prefs = host.prefs;
            MeasurementHost.checkPrefs(prefs);
            if (currentTimeMillis - prefs.lastScreenTime.get() > host.config.getLong(null, ConfigFlags.SCREEN_VIEW_TIMEOUT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A stored last screen time of 0 or less means no screen has been recorded.
     */
    public boolean hasActiveSession() {
        MeasurementPrefs prefs = ((MeasurementHost) this.target).prefs;
        MeasurementHost.checkPrefs(prefs);
        return prefs.lastScreenTime.get() > 0L;
    }

    public void logScreenEvent(String path, Bundle bundle) {
        MeasurementHost host = (MeasurementHost) this.target;
        WorkerThread worker = host.worker;
        MeasurementPrefs prefs = host.prefs;
        MeasurementHost.checkReady(worker);
        worker.checkOnWorkerThread();
        boolean enabled = host.isEnabled();
        if (!enabled) {
            // the path plus the bundle's values as query parameters
            if (bundle.isEmpty()) {
                path = null;
            } else {
                // For path home and a bundle holding a=1, the stored value is home?a=1.
                Uri.Builder builder = new Uri.Builder();
                builder.path(path);
                for (String key : bundle.keySet()) {
                    builder.appendQueryParameter(key, bundle.getString(key));
                }
                path = builder.build().toString();
            }
            // An empty bundle gives a null path, so nothing is stored. Otherwise the path and the
            // current time become the last screen path and time that hasActiveSession and
            // isSessionExpired read.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            MeasurementHost.checkPrefs(prefs);
            prefs.lastScreenPath.set(path);
            LongPreference lastScreenTime = prefs.lastScreenTime;
            host.clock.getClass();
            lastScreenTime.set(System.currentTimeMillis());
        }
    }
}
