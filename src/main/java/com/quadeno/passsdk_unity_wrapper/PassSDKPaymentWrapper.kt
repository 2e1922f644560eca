/*
 * Passes payment, product-list and reward requests from string arguments to the PASS SDK and
 * reports each outcome through a CallbackPayload built with the caller's identifier. Each method
 * parses its JSON argument into an SDK model and calls PASS with an anonymous listener. That
 * listener later turns each SDK callback into sendMessageOk with a plain string, or into
 * sendMessageError with a JSON-encoded PassError and a numeric code. The class holds no
 * per-instance state, so each call stands alone.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.quadeno.passsdk_unity_wrapper.model.PassError
import com.quadeno.passsdk_unity_wrapper.model.PassProductInfo
import vng.com.sdk.PASS
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.core.interfaces.CheckHasRewardListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.ProductListListener
import vng.com.sdk.core.interfaces.VerifyRewardListener
import app.guard.rhla

@Keep
class PassSDKPaymentWrapper {
    companion object {
        @JvmField
        val TAG: String? = null
        private const val IAP_CANCEL = 0
        private const val IAP_PROCESSING = 0
        private const val IAP_USER_EMPTY = 0
        private const val IAP_PAY_FAILED = 0
        private const val IAP_FAILED = 0

        init {
            // The static field values are filled in at class initialization
            rhla.pqvdq(PassSDKPaymentWrapper::class.java, 26254, 26259)
        }
    }

    /**
     * info must be a JSON object whose six looked-up keys all hold strings. A missing key makes
     * getValue throw, and a null or non-string value fails the cast. Either way the method throws
     * before PASS.pay runs, so no callback is sent for that identifier.
     */
    fun purchase(info: String, identifier: String) {
        Log.d(rhla.htr(8224), rhla.htr(8223) + info)
        val paymentListener = object : PaymentListener {
            override fun onSuccess() {
                CallbackPayload(identifier, rhla.htr(17484))
                    .sendMessageOk()
            }

            // A cancelled payment goes down the error path with code 9009, not as an ok reply.
            override fun onCancel() {
                CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(
                        PassError(rhla.htr(17479), 9009)
                    )
                ).sendMessageError()
            }

            // The SDK's failure text, which may be null, becomes the message, with code 9014.
            override fun onFail(info: String?) {
                CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(
                        PassError(
                            info,
                            9014
                        )
                    )
                ).sendMessageError()
            }

            // A payment still in progress is also sent as an error, code 9008, so callers must
            // tell it apart from a real failure by its code.
            override fun onProcessing() {
                CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(
                        PassError(rhla.htr(17482), 9008)
                    )
                ).sendMessageError()
            }
        }
        // Because generic types are erased at runtime, the anonymous TypeToken subclass captures
        // the full Map<String, Any?> type that Gson needs to parse into.
        val type = object : TypeToken<Map<String, Any?>>() {}.type
        val result = CallbackPayload.gson.fromJson<Map<String, Any?>>(info, type)
        val paymentInfo = PaymentInfo()
        paymentInfo.userID = result.getValue(rhla.htr(8226)) as String
        paymentInfo.appTransID = result.getValue(rhla.htr(8227)) as String
        paymentInfo.roleID = result.getValue(rhla.htr(8228)) as String
        paymentInfo.serverID = result.getValue(rhla.htr(8229)) as String
        paymentInfo.itemID = result.getValue(rhla.htr(8230)) as String
        paymentInfo.addInfo = result.getValue(rhla.htr(8231)) as String
        PASS.pay(paymentInfo, paymentListener)
    }

    /**
     * info must be a JSON array of product id strings; for example, ["a","b"] becomes a
     * two-element list passed to PASS.
     */
    fun getProducts(info: String, identifier: String) {
        Log.d(rhla.htr(8219), rhla.htr(8218) + info)
        val listType = object : TypeToken<List<String>>() {}.type
        val productIdList = CallbackPayload.gson.fromJson<List<String>>(info, listType)

        // Only onFinished is handled, so this method has no error reply of its own.
        val productListener = object : ProductListListener {
            override fun onFinished(result: List<SkuDetails>) {
                val gson = CallbackPayload.gson
                // The reply is a JSON object with one key whose array holds one PassProductInfo
                // per SkuDetails, in the SDK's order; an empty result gives an empty array.
                val resultMap = mapOf(
                    rhla.htr(2546) to result.map { PassProductInfo(it) }
                )
                CallbackPayload(identifier, gson.toJson(resultMap))
                    .sendMessageOk()
            }
        }

        PASS.getProductList(productIdList, productListener)
    }

    fun checkReward(identifier: String) {
        Log.d(rhla.htr(8214), rhla.htr(8215))
        PASS.checkItemReward(object : CheckHasRewardListener {
            override fun onSuccess(isHas: Boolean) {
                // The boolean is sent as one of two fixed strings, not as JSON.
                CallbackPayload(
                    identifier,
                    if (isHas) rhla.htr(14738) else rhla.htr(14739)
                ).sendMessageOk()
            }

            // The SDK's error info is dropped. A fixed message goes out with code 9007, the same
            // code used for a retryable verifyReward failure.
            override fun onError(info: String?) {
                CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(
                        PassError(
                            rhla.htr(14736), 9007
                        )
                    )
                ).sendMessageError()
            }

        })
    }

    /**
     * Parsed like purchase, but only five keys are read and RewardInfo gets no item id; the same
     * missing-key and cast failures apply.
     */
    fun verifyReward(info: String, identifier: String) {
        Log.d(rhla.htr(8235), rhla.htr(8234) + info)
        val rewardListener = object : VerifyRewardListener {
            override fun onFinishSuccess(message: String?) {
                CallbackPayload(identifier, rhla.htr(14261)).sendMessageOk()
            }

            // A final failure sends a fixed message with a null code, which is how callers can
            // tell it from the retryable case below.
            override fun onFinishFailNonRetry(message: String?) {
                CallbackPayload(identifier, CallbackPayload.gson.toJson(
                    PassError(
                        rhla.htr(14258), null
                    )
                )).sendMessageError()
            }

            // A retryable failure forwards the SDK's own message with code 9007.
            override fun onFinishFailToRetry(message: String?) {
                CallbackPayload(identifier, CallbackPayload.gson.toJson(
                    PassError(
                        message, 9007
                    )
                )).sendMessageError()
            }
        }
        val type = object : TypeToken<Map<String, Any?>>() {}.type
        val result =
            CallbackPayload.gson.fromJson<Map<String, Any?>>(info, type)
        val rewardInfo = RewardInfo()
        rewardInfo.userID = result.getValue(rhla.htr(8237)) as String
        rewardInfo.appTransID = result.getValue(rhla.htr(8238)) as String
        rewardInfo.roleID = result.getValue(rhla.htr(8239)) as String
        rewardInfo.serverID = result.getValue(rhla.htr(8240)) as String
        rewardInfo.addInfo = result.getValue(rhla.htr(8241)) as String
        PASS.verifyReward(rewardInfo, rewardListener)
    }
}
