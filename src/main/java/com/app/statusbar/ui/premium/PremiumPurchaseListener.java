/*
 * Links BillingRepository's results to PremiumActivity. The premium product's details are stored
 * on the activity for later use, and a reported premium purchase goes to
 * PremiumActivity.handlePurchase.
 */
package com.app.statusbar.ui.premium;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.app.billing.BillingRepository;
import com.evrelix.statusbar.ui.premium.PremiumActivity;

import java.util.List;

/**
 * The premium screen's side of the store: keeps the "premium" product for Buy, and hands a premium
 * purchase the store reports to the screen's licence check.
 */
public final class PremiumPurchaseListener implements BillingRepository.Listener {

    private final PremiumActivity activity;

    public PremiumPurchaseListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsLoaded(int responseCode, List<? extends SkuDetails> skuDetails) {
        // If several entries carry the "premium" SKU, the last one wins; if none does,
        // activity.skuDetails keeps its previous value.
        for (SkuDetails details : skuDetails) {
            if ("premium".equals(details.getSku())) {
                activity.skuDetails = details;
            }
        }
    }

    @Override
    public void onPurchasesLoaded(List<? extends Purchase> validPurchases) {
        // Only the first premium purchase is handled; the return skips any further ones in the
        // same list.
        for (Purchase purchase : validPurchases) {
            if ("premium".equals(purchase.getSku())) {
                PremiumActivity.handlePurchase(activity, purchase);
                return;
            }
        }
    }
}
