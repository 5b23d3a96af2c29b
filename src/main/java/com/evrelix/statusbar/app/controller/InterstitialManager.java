/*
 * Shows a full-screen interstitial ad from at most one shared manager, gating each show on a
 * remote mode, premium status, load state and a minimum gap between shows. Companion.getInstance
 * builds that manager using the personalization choice cached in private preferences. The
 * constructor either deactivates the manager for premium users or ties it to the activity's
 * lifecycle, so ON_DESTROY calls reset. loadAd starts a request only when the manager is idle and
 * active. The listener clears isLoading when a load ends and records the time on open and close,
 * and shouldShowAd reads that time back from the same preference key.
 */
package com.evrelix.statusbar.app.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.common.ads.remote.config.interstitial.AdConfig;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.evrelix.statusbar.app.controller.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evrelix.statusbar.app.helper.BillingHelper;

import kotlin.text.StringsKt;

public final class InterstitialManager implements LifecycleObserver {

    public static final Companion companion = new Companion();

    /**
     * Cached by getInstance. reset sets it to null, so the next getInstance call builds a fresh
     * manager.
     */
    public static InterstitialManager instance;
    /**
     * Static and never restored by reset. With 2, the first two calls that pass the mode check
     * return false (2→1, 1→0), and the third goes on.
     */
    public static int numShowRequestsUntilShown = 2;

    public final InterstitialAd interstitialAd;
    public final String adUnitId;
    public final Context appContext;
    /**
     * Once false, loadAd does nothing and shouldShowAd returns false.
     */
    public boolean active;
    /**
     * True from the start of a request until onAdLoaded or onAdFailedToLoad, which keeps requests
     * from overlapping.
     */
    public boolean isLoading;
    public boolean personalizedAds;

    public InterstitialManager(AppCompatActivity activity, String adId, boolean personalized) {
        adUnitId = adId;
        personalizedAds = personalized;
        // Keeps the application context rather than the activity, so the fields hold no reference
        // to the activity.
        appContext = activity.getApplicationContext();

        interstitialAd = new InterstitialAd(appContext);

        active = true;

        // For premium users the manager starts inactive and never observes the lifecycle, and
        // reset clears instance, so getInstance returns this object once and builds a new one on
        // the next call.
        boolean hasPremium = BillingHelper.isPremium(activity);
        if(hasPremium) {
            reset();
        }
        else {
            activity.getLifecycle().addObserver(this);
        }
    }

    /**
     * Attached by loadAd on the first request.
     */
    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            String errorReason = "Unknown error";
            switch (errorCode) {
                case 0:
                    errorReason = "ERROR_CODE_INTERNAL_ERROR";
                    break;
                case 1:
                    errorReason = "ERROR_CODE_INVALID_REQUEST";
                    break;
                case 2:
                    errorReason = "ERROR_CODE_NETWORK_ERROR";
                    break;
                case 3:
                    errorReason = "ERROR_CODE_NO_FILL";
                    break;
            }
            String message = "Ad request failed: " + errorCode + " " + errorReason;

            // Clearing the flag lets a later shouldShowAd call start a new request.
            isLoading = false;
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdLoaded() {
            isLoading = false;
        }

        @Override
        public void onAdOpened() {
            // The time is saved on both open and close, so the gap is measured from the later of
            // the two.
            Companion.saveLastShowTime(InterstitialManager.companion, appContext, System.currentTimeMillis());
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdClosed() {
            Companion.saveLastShowTime(InterstitialManager.companion, appContext, System.currentTimeMillis());
            // Preloads the next ad so that a later shouldShowAd call can find it ready.
            loadAd();
        }
    };

    public final void loadAd() {
        if(!isLoading) {
            if(active) {
                String currentAdUnitId = interstitialAd.getAdUnitId();
                // The unit id is assigned only while it is empty, so repeated loads keep the first
                // assignment.
                if(currentAdUnitId == null || StringsKt.isBlank(currentAdUnitId)) {
                    interstitialAd.setAdUnitId(adUnitId);
                }

                if(interstitialAd.getAdListener() == null)
                    interstitialAd.setAdListener(adListener);

                // Set before the request is made, so a repeated call is turned away until a
                // listener callback clears it.
                isLoading = true;
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                if(!personalizedAds) {
                    // Request non-personalized ads
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }
                interstitialAd.loadAd(requestBuilder.build());
            }
        }
    }

    public final boolean shouldShowAd() {
        String adRule = AdConfig.INSTANCE.getInterstitialMode(appContext);
        // Returning here comes before the skip counter, so the counter does not drop while
        // interstitials are switched off.
        boolean show = !adRule.equals("no_interstitials");
        if(!show) return false;

        // Skip the first few show requests
        if(numShowRequestsUntilShown > 0) {
            numShowRequestsUntilShown--;
            String message = "Not showing ad. numShowRequestsUntilShown=" + numShowRequestsUntilShown;
            return false;
        }

        // Checked after the counter, so an inactive manager still uses up skips.
        if(!active) return false;

        boolean userHasPremium = BillingHelper.isPremium(appContext);
        if(userHasPremium) {
            reset();
            return false;
        }

        // Not loaded and idle: this call starts a load and declines, so a later call may find the
        // ad ready.
        if(!interstitialAd.isLoaded() && !isLoading) {
            loadAd();
            return false;
        }

        if(!interstitialAd.isLoaded() && isLoading) return false;

        long currentTime = System.currentTimeMillis();

        SharedPreferences prefs = appContext.getSharedPreferences("com.example.statusbar.private_prefs", Context.MODE_PRIVATE);
        // When the key is missing it defaults to 0, so the gap equals the current time and the
        // first show passes.
        long durationLastShown = currentTime - prefs.getLong("last_interstitial_ad_show_time", 0);

        long durationRequiredForShowing = 30 * DateUtils.SECOND_IN_MILLIS;
        // 30 × 1000 = 30000 ms. For example, a last show 12 s ago gives 12000 < 30000, so the call
        // returns false.
        if(durationLastShown < durationRequiredForShowing) {
            String message = "\n                Not showing interstitial. Not enough time has passed since last ad.\n                Seconds since last: " + (durationLastShown / 1000) + "\n                Seconds since last required to show: " + (durationRequiredForShowing / 1000) + "\n                ";
            StringsKt.trimIndent(message);
            return false;
        }

        interstitialAd.show();

        return true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void onActivityDestroyed() {
        reset();
    }

    /**
     * Leaves this object inactive, while getInstance builds a new manager on its next call.
     */
    public final void reset() {
        isLoading = false;
        active = false;
        instance = null;
    }

    public static final class Companion {
        private Companion() {
        }

        public final InterstitialManager getInstance(AppCompatActivity activity) {

            if (instance == null) {
                String PREF_TAG = "personalized_ads_cached";
                SharedPreferences prefs = activity.getSharedPreferences("com.example.statusbar.private_prefs", Context.MODE_PRIVATE);

                // When no choice is cached, ads are personalized.
                boolean personalizedAds = prefs.getBoolean(PREF_TAG, true);

                String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

                // Built only when no instance exists. Later calls with another activity get this
                // manager, which still observes the first activity.
                instance = new InterstitialManager(activity, adUnitId, personalizedAds);

            }

            return instance;
        }

        public static final void saveLastShowTime(Companion companion, Context context, long time) {
            SharedPreferences prefs =
                    context.getSharedPreferences("com.example.statusbar.private_prefs", Context.MODE_PRIVATE);
            // apply writes in the background. shouldShowAd reads this same file and key.
            prefs.edit().putLong("last_interstitial_ad_show_time", time).apply();
        }
    }
}
