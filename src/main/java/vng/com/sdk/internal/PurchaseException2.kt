package vng.com.sdk.internal

/**
 * The billing failure that keeps its purchase, under the name the billing client gives it.
 */
typealias PurchaseException2 = PurchaseException
