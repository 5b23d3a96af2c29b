/*
 * Drives one BillingClient built with this repository as its purchases listener, so purchases
 * finished in the store flow reach the same onPurchasesLoaded as the purchases queried at setup.
 * Nothing is queried until startConnection succeeds. Then it loads products if a SkuQuery was
 * given, loads purchases, and runs the Runnables queued in pending by connectAndRun, such as
 * LaunchPurchaseTask and PurchaseQueryTask. endConnection drops that queue.
 */
package com.app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's link to the store. It connects the billing client, loads the products its query names and
 * the purchases the store reports, and hands both to its listener, which checks the purchases.
 */
public final class BillingRepository implements PurchasesUpdatedListener {

    public interface Listener {
        void onSkuDetailsLoaded(int responseCode, List<? extends SkuDetails> skuDetails);

        void onPurchasesLoaded(List<? extends Purchase> validPurchases);
    }

    public final Activity activity;
    public final Listener listener;
    /**
     * True only between a successful setup and a disconnect or endConnection; a failed setup
     * leaves it unchanged.
     */
    public boolean isConnected;

    public final String base64Key;
    private final SkuQuery query;
    private final BillingClient client;
    private final List<Runnable> pending = new ArrayList<>();

    public BillingRepository(Activity activity, Listener listener, String base64Key, SkuQuery query) {
        this.activity = activity;
        this.listener = listener;
        this.base64Key = base64Key;
        this.query = query;
        this.client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    public void startConnection() {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any response other than OK nothing is queried, and pending tasks stay queued
                // for a later setup.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                isConnected = true;
                if (query != null) querySkuDetails();
                queryPurchases();
                // pending is copied and cleared before the tasks run. A task that calls
                // connectAndRun then adds to a fresh queue instead of the list being looped over.
                List<Runnable> tasks = new ArrayList<>(pending);
                pending.clear();
                for (Runnable task : tasks) task.run();
            }

            @Override
            public void onBillingServiceDisconnected() {
                isConnected = false;
            }
        });
    }

    public void endConnection() {
        // Clearing the queue means no task queued before the end runs after a later reconnect.
        isConnected = false;
        pending.clear();
        client.endConnection();
    }

    /** Runs the task once the client is connected, connecting it again if it was lost. */
    public void connectAndRun(Runnable task) {
        pending.add(task);
        if (!client.isReady()) startConnection();
    }

    /**
     * Called only with a non-null query, as the setup callback checks. The SKUs are looked up as
     * in-app products, and a null result list reaches the listener as an empty one.
     */
    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(query.skus).setType(BillingClient.SkuType.INAPP).build();
        client.querySkuDetailsAsync(params, (result, details) ->
                listener.onSkuDetailsLoaded(result.getResponseCode(), details == null ? new ArrayList<>() : details));
    }

    public void queryPurchases() {
        // Reads the client's purchases synchronously; on a non-OK response the listener hears
        // nothing.
        Purchase.PurchasesResult result = client.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            listener.onPurchasesLoaded(result.getPurchasesList());
        }
    }

    public void launchPurchase(SkuDetails skuDetails) {
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    public void consume(Purchase purchase) {
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                (result, token) -> { });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed purchase, or an OK result without a list, is not passed on.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            listener.onPurchasesLoaded(purchases);
        }
    }
}
