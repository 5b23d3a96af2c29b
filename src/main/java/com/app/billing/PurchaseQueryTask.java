/*
 * Wraps BillingRepository.queryPurchases as a Runnable, so a fresh purchase check can be queued
 * through connectAndRun.
 */
package com.app.billing;

/** Asks the store again for the user's purchases. */
public final class PurchaseQueryTask implements Runnable {
    private final BillingRepository repository;

    public PurchaseQueryTask(BillingRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run() {
        repository.queryPurchases();
    }
}
