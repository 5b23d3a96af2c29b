/*
 * Keeps the store's licence key as one compile-time constant.
 */
package com.app.statusbar.config

/**
 * The store's public licence key. It is not part of this source and none is made for it.
 */
object BillingConstants {
    const val BILLING_KEY = ""
}
