/*
 * Builds the payment request's parameter map from Play Billing ProductDetails, the caller's
 * PaymentInfo and SdkSettings, then adds a signature. buildParams fills the map first and calls
 * sign last, so the signature covers every entry present at that moment.
 */
package vng.com.sdk.internal

import com.android.billingclient.api.ProductDetails
import java.util.Collections
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.lib352.nH as NativeDigest
import app.guard.rhla

class SignedPaymentRequest(
    private val gameInfo: GameInfo,
    private val productDetails: ProductDetails,
    private val paymentInfo: PaymentInfo,
    private val gameConfig: SdkSettings
) : MapRequest() {

    override fun buildParams(): HashMap<String, Any?> {
        // priceAmountMicros counts millionths of the currency unit and is divided as a Float. For
        // example, 1990000 gives "1.99", and a missing one-time offer gives "0.0".
        val amount = ((productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L) / 1E6f).toString()
        // A blank or whitespace-only PaymentInfo clientKey falls back to the game's payment
        // clientKey.
        val params = hashMapOf<String, Any?>(
            rhla.htr(5157) to (paymentInfo.clientKey?.takeIf { it.trim().isNotEmpty() } ?: gameInfo.payment?.clientKey),
            rhla.htr(5158) to paymentInfo.userID,
            rhla.htr(5159) to paymentInfo.serverID,
            rhla.htr(5160) to paymentInfo.roleID,
            rhla.htr(5161) to paymentInfo.itemID,
            rhla.htr(5162) to paymentInfo.appTransID,
            rhla.htr(5163) to paymentInfo.addInfo,
            rhla.htr(5164) to rhla.htr(5165),
            rhla.htr(5166) to rhla.htr(5167),
            rhla.htr(5168) to rhla.htr(5169),
            rhla.htr(5170) to rhla.htr(5169),
            rhla.htr(5171) to amount,
            rhla.htr(5172) to gameConfig.ipInfo?.countryCode,
            rhla.htr(5174) to (productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""),
            rhla.htr(5175) to rhla.htr(5176),
            rhla.htr(5177) to SdkCore.getInstance().userAgent,
            rhla.htr(5178) to "${System.currentTimeMillis()}",
            rhla.htr(5179) to gameConfig.formattedLocale
        )
        // The signature is added after the map is built, so it is not part of the string it signs.
        // Any parameters added after this line would be unsigned.
        params[rhla.htr(5180)] = sign(paymentInfo, params)
        return params
    }

    private fun sign(paymentInfo: PaymentInfo, params: HashMap<String, Any?>):String {
        val signatureData = concatenateValues(params)
        // Uses the same blank fallback as clientKey. If both keys are missing, the empty string is
        // used.
        val secretKey = (paymentInfo.secretKey?.takeIf { it.trim().isNotEmpty() } ?: run {
            gameInfo.payment?.secretKey
        }) ?: ""
        return NativeDigest.combineKeys(secretKey,signatureData)
    }

    /**
     * Joins the values in ascending key order with no separator, and null values append as the
     * text "null". For example, keys b→"2" and a→"1" give "12".
     */
    private fun concatenateValues(params: HashMap<String, Any?>): String {
        var result = ""
        val keys = ArrayList(params.keys)
        Collections.sort(keys)
        for (key in keys) {
            val value = params[key]
            result += value
        }
        return result
    }

}
