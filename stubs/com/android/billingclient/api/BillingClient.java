// Stand-in for Google Play Billing (com.android.billingclient:billing, the 3.x API the app was written
// against): only the members the app calls. There is no store here: it connects at once and answers as
// the store would for a user who has bought nothing. It has every product the app asks for, with no price
// unless a test's own call gives one; purchases exist only when a test's own call adds them (StandInStore).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The builder's check is missing here; the real build() refuses a builder on which
 * enablePendingPurchases was not called.
 */
public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = null;
            for (SkuDetails product : StandInStore.products) {
                if (product.getSku().equals(sku)) details = product;
            }
            try {
                found.add(details != null ? details : new SkuDetails(new JSONObject().put("productId", sku).toString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK), found));
    }

    /**
     * skuType is ignored, so every added purchase comes back; the real client returns only the
     * purchases of that type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResult.of(BillingResponseCode.OK), new ArrayList<>(StandInStore.purchases));
    }

    /** Nobody pays at this store: the flow is recorded and ends as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        StandInStore.launched.add(params.skuDetails.getSku());
        handler.post(() -> listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED), null));
        return BillingResult.of(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        StandInStore.purchases.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        handler.post(() -> responseListener.onConsumeResponse(BillingResult.of(BillingResponseCode.OK), params.purchaseToken));
    }

    /** What the stand-in store holds beyond the bare products: empty unless a test adds to it. */
    public static final class StandInStore {
        public static final List<SkuDetails> products = new ArrayList<>();
        public static final List<Purchase> purchases = new ArrayList<>();
        public static final List<String> launched = new ArrayList<>();

        private StandInStore() {
        }
    }
}
