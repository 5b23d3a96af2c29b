/*
 * Packages one product's purchase flow as a Runnable, so it can be queued through
 * BillingRepository.connectAndRun.
 */
package com.app.billing;

import com.android.billingclient.api.SkuDetails;

/** Opens the store's purchase flow for one product. */
public final class LaunchPurchaseTask implements Runnable {
    private final BillingRepository repository;
    private final SkuDetails skuDetails;

    public LaunchPurchaseTask(BillingRepository repository, SkuDetails skuDetails) {
        this.repository = repository;
        this.skuDetails = skuDetails;
    }

    @Override
    public void run() {
        repository.launchPurchase(skuDetails);
    }
}
