/*
 * Exception carrying the billing Purchase it concerns along with its message.
 */
package vng.com.sdk.internal

import com.android.billingclient.api.Purchase

class PurchaseException(override val message: String?, val purchase: Purchase) : Exception(message)
