/*
 * Flattens a SkuDetails into non-null product fields, putting empty strings or zero in place of
 * missing values and deriving a currency symbol from the display price.
 */
package com.quadeno.passsdk_unity_wrapper.model

import java.util.Currency

import vng.com.sdk.core.data.models.SkuDetails

import app.guard.NativeCrypto

class PassProductInfo(sku: SkuDetails) {
    private val itemId: String = sku.sku ?: ""
    private val displayPrice: String = sku.price ?: ""
    private val priceMicros = sku.priceMicros?.toLong() ?: 0
    /**
     * Integer division truncates, so 1990000 micros gives 1, not 1.99.
     */
    private val price: Long = priceMicros / 1000000
    private val currency: String = sku.currency ?: ""
    /**
     * Relies on displayPrice and currency being initialized above, and skipping empty codes keeps
     * Currency.getInstance from seeing them.
     */
    private val currencySymbol: String = if (currency.isNotEmpty()) getCurrencySymbol() else ""

    private fun getCurrencySymbol(): String {
        var symbol = removeNumber(displayPrice)
        // Falls back to the currency's own symbol only when stripping the display price leaves
        // nothing.
        if (symbol.isEmpty()) {
            symbol = Currency.getInstance(currency).symbol
        }
        return symbol
    }

    private fun removeNumber(displayPrice: String): String {
        val regex = Regex(NativeCrypto.decrypt(10776))
        return displayPrice.replace(regex, "").trim()
    }
}
