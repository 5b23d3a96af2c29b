package com.evrelix.statusbar.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.billing.BillingManager;
import app.core.billing.PurchaseQueryTask;
import app.core.main.config.BillingKeys;
import app.core.main.ui.controller.ads.AdControllerManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import com.evrelix.statusbar.app.controller.ads.SingleAdController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BillingHelper implements BillingManager.Listener, LifecycleObserver {

    public final AppCompatActivity activity;
    public final PremiumListener premiumListener;
    public final BillingManager billingClient;

    public interface PremiumListener {
        void onPremiumDetected(Purchase premiumPurchase);
        void onPremiumAbsent();
    }

    public static final boolean isPremiumCached(Context context) {
        if (context == null) {
            Intrinsics.a("context");
            throw null;
        }
        SharedPreferences prefs = context.getSharedPreferences("com.evrelix.statusbar.private_prefs", Context.MODE_PRIVATE);
        Intrinsics.a((Object) prefs, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
        return prefs.getBoolean("is_premium_cached", false);
    }

    public BillingHelper(AppCompatActivity activity, PremiumListener premiumListener) {
        if (activity == null) {
            Intrinsics.a("activity");
            throw null;
        }
        if (premiumListener == null) {
            Intrinsics.a("premiumDetectedListener");
            throw null;
        }
        this.activity = activity;
        this.premiumListener = premiumListener;
        BillingKeys keys = BillingKeys.INSTANCE;
        this.billingClient = new BillingManager(this.activity, this, BillingKeys.BILLING_KEY, null);
        this.activity.getLifecycle().a(this);
        this.billingClient.startConnection();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        billingClient.destroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        final BillingManager billingClient = this.billingClient;
        if (billingClient == null) throw null;
        final PurchaseQueryTask billingJob = new PurchaseQueryTask(billingClient);
        if (billingClient.isServiceConnected) {
            billingJob.run();
        } else {
            billingClient.runWhenConnected(billingJob);
        }
    }

    @Override
    public void onSkuDetailsLoaded(int responseCode, List<? extends SkuDetails> skuDetails) {
    }

    @Override
    public void onPurchasesLoaded(List<? extends Purchase> validPurchases) {
        if (validPurchases == null) {
            Intrinsics.a("validPurchases");
            throw null;
        }

        // Set up preferences
        SharedPreferences prefs = activity
            .getSharedPreferences("com.evrelix.statusbar.private_prefs", Context.MODE_PRIVATE);
        Intrinsics.a((Object) prefs, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");

        // A purchase counts as valid if it was valid before, if its order ID is missing or empty,
        // or if its order ID contains "GPA". Any invalid purchase stops the whole check.
        boolean isPremium = false;
        Purchase premiumPurchase = null;
        for (Purchase purchase : validPurchases) {
            boolean isPurchaseValid = false;
            if (purchase != null) {
                String sku = purchase.a();
                String orderId = purchase.c_4.optString("orderId");

                String key = "com_tb_billing_purchase_was_ever_valid_" + sku;
                boolean wasEverValid = prefs.getBoolean(key, false);

                if (wasEverValid || orderId == null || orderId.isEmpty() || orderId.contains("GPA")) {
                    isPurchaseValid = true;

                    // Save that this purchase has been valid,
                    // for checking later.
                    if (!wasEverValid) {
                        prefs.edit().putBoolean(key, true).apply();
                    }
                }
            }

            if (!isPurchaseValid) {
                return;
            }

            String purchaseSku = purchase.a();

            if (purchaseSku != null && purchaseSku.hashCode() == -318452137 && purchaseSku.equals("premium")) {
                isPremium = true;
                premiumPurchase = purchase;
            }
        }

        // Cache the premium state.
        SharedPreferences cachePrefs = activity
            .getSharedPreferences("com.evrelix.statusbar.private_prefs", Context.MODE_PRIVATE);
        Intrinsics.a((Object) cachePrefs, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
        cachePrefs.edit().putBoolean("is_premium_cached", isPremium).apply();

        if (isPremium) {
            premiumListener.onPremiumDetected(premiumPurchase);

            // Detach the shared ad manager and remove the ads of all its controllers
            AdControllerManager adManager = AdControllerManager.instance;
            if (adManager != null) {
                AdControllerManager.instance = null;

                for (SingleAdController ad : adManager.getControllers()) {
                    ad.removeAds();
                }
            }
        } else {
            premiumListener.onPremiumAbsent();
        }
    }

}
