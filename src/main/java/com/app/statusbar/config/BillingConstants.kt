package com.app.statusbar.config

/**
 * The store's public licence key, which verifies the signature of every purchase. The key is not part
 * of this source and none is made for it: while it is empty no purchase verifies, so the app stays
 * unpaid.
 */
object BillingConstants {
    const val BILLING_KEY = ""
}
