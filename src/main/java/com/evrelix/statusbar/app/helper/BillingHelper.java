/*
 * Checks the user's Play Billing purchases each time the host activity resumes and reports whether
 * a "premium" purchase is held. The constructor opens the repository connection and registers for
 * lifecycle events. onResume then queues a purchase query, whose results come back through
 * onPurchasesLoaded. That callback keeps per-SKU flags and a cached premium flag in a private
 * SharedPreferences file that isPremiumCached also reads. It then tells the listener and, when
 * premium is found, detaches the shared ad manager; onDestroy ends the connection.
 */
package com.evrelix.statusbar.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.billing.BillingRepository;
import com.app.billing.PurchaseQueryTask;
import com.app.statusbar.config.BillingConstants;
import app.core.main.ui.controller.ads.AdControllerManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import com.evrelix.statusbar.app.controller.ads.SingleAdController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

public final class BillingHelper implements BillingRepository.Listener, LifecycleObserver {

    public final AppCompatActivity activity;
    public final PremiumListener premiumListener;
    public final BillingRepository billingClient;

    public interface PremiumListener {
        void onPremiumDetected(Purchase premiumPurchase);
        void onPremiumAbsent();
    }

    /** The screens' side of the check: told only when premium is found. */
    public interface PremiumDetectedListener {
        void onPremiumDetected();
    }

    /**
     * Adapts the one-method listener: a detection is forwarded, and an absence is ignored.
     */
    public BillingHelper(AppCompatActivity activity, PremiumDetectedListener listener) {
        this(activity, new PremiumListener() {
            @Override
            public void onPremiumDetected(Purchase premiumPurchase) {
                listener.onPremiumDetected();
            }

            @Override
            public void onPremiumAbsent() {
            }
        });
    }

    /**
     * Reads the flag last written by onPurchasesLoaded, so it returns false until a purchase check
     * has completed at least once.
     */
    public static final boolean isPremiumCached(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        SharedPreferences prefs = context.getSharedPreferences("com.evrelix.statusbar.private_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_premium_cached", false);
    }

    /**
     * The observer is added before startConnection, so onResume and onDestroy follow this
     * activity's lifecycle. The repository receives this object as its listener, with a null last
     * argument.
     */
    public BillingHelper(AppCompatActivity activity, PremiumListener premiumListener) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        if (premiumListener == null) {
            throw new NullPointerException("premiumDetectedListener");
        }
        this.activity = activity;
        this.premiumListener = premiumListener;
        this.billingClient = new BillingRepository(this.activity, this, BillingConstants.BILLING_KEY, null);
        this.activity.getLifecycle().addObserver(this);
        this.billingClient.startConnection();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        billingClient.endConnection();
    }

    /**
     * Runs on every resume, so the purchase check repeats whenever the user returns to the screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        final BillingRepository billingClient = this.billingClient;
        if (billingClient == null) throw null;
        final PurchaseQueryTask billingJob = new PurchaseQueryTask(billingClient);
        // When already connected, the query runs at once; otherwise connectAndRun is handed the
        // task to run once connected.
        if (billingClient.isConnected) {
            billingJob.run();
        } else {
            billingClient.connectAndRun(billingJob);
        }
    }

    /**
     * SKU details are not used by this class.
     */
    @Override
    public void onSkuDetailsLoaded(int responseCode, List<? extends SkuDetails> skuDetails) {
    }

    @Override
    public void onPurchasesLoaded(List<? extends Purchase> validPurchases) {
        if (validPurchases == null) {
            throw new NullPointerException("validPurchases");
        }

        // Set up preferences
        SharedPreferences prefs = activity
            .getSharedPreferences("com.evrelix.statusbar.private_prefs", Context.MODE_PRIVATE);

        // A purchase counts as valid if it was valid before, if its order ID is missing or empty,
        // or if its order ID contains "GPA". Any invalid purchase stops the whole check.
        boolean isPremium = false;
        Purchase premiumPurchase = null;
        for (Purchase purchase : validPurchases) {
            boolean isPurchaseValid = false;
            if (purchase != null) {
                String sku = purchase.getSku();
                String orderId = purchase.getOrderId();

                // The flag is kept per SKU, so once one purchase of a SKU passes, later purchases
                // of the same SKU pass whatever their order ID.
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

            // A null entry also counts as invalid, so it ends the check with no cache write and no
            // listener call.
            if (!isPurchaseValid) {
                return;
            }

            String purchaseSku = purchase.getSku();

            // Only the exact SKU "premium" marks premium; if several purchases match, the last one
            // in the list is the one reported.
            if (purchaseSku != null && purchaseSku.hashCode() == -318452137 && purchaseSku.equals("premium")) {
                isPremium = true;
                premiumPurchase = purchase;
            }
        }

        // Cache the premium state.
        SharedPreferences cachePrefs = activity
            .getSharedPreferences("com.evrelix.statusbar.private_prefs", Context.MODE_PRIVATE);
        // This is written even when false, so a completed check that finds no premium clears an
        // earlier cached true.
        cachePrefs.edit().putBoolean("is_premium_cached", isPremium).apply();

        if (isPremium) {
            premiumListener.onPremiumDetected(premiumPurchase);

            // Detach the shared ad manager and remove the ads of all its controllers
            AdControllerManager adManager = AdControllerManager.instance;
            if (adManager != null) {
                // Clearing the static instance first means later readers of
                // AdControllerManager.instance see null while the detached manager's controllers
                // remove their ads.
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
