/*
 * Holds the product IDs that BillingRepository looks up as in-app products.
 */
package com.app.billing;

import java.util.List;

/** The products a screen asks the store for. */
public final class SkuQuery {
    public List<String> skus;
}
