/*
 * Tracks a receipt awaiting verification: the next verify time in seconds, a verify count, a state
 * and extra params from JSON. equals and hashCode use only paramOne, so receipts sharing that
 * entry count as equal. scheduleNextVerify moves timeCallVerify forward by a RetryDelays step, and
 * isDue checks it against the current time.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.ReceiptState
import vng.com.sdk.internal.RetryDelays
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions
import app.guard.rhla

class ReceiptInfo (
                        @SerializedName("timeCallVerify" ) var timeCallVerify: Long =  CoroutineExtensions.currentTimeSeconds().toLong(),
                        @SerializedName("countVerified" ) var countVerified: Int    = -1,
                        @SerializedName("state" ) var state: ReceiptState  = ReceiptState.DEFAULT,
                        //Optional map with more receipt info
                        @SerializedName("receiptParams" ) val receiptParams: HashMap<String, Any>? = null) : ModelInfoImpl() {

  val paramOne: String? get() = receiptParams?.get(rhla.htr(12838))?.toString()

  fun getParamTwo():String? = receiptParams?.get(rhla.htr(12839))?.toString()

  override fun equals(other: Any?): Boolean {
    val that = other as? ReceiptInfo
    return that != null && that.paramOne == paramOne
  }

  override fun hashCode(): Int = paramOne?.hashCode() ?: 0

  val timeCallVerifyMillis get() = timeCallVerify*1000

  fun isDue() = timeCallVerify <= CoroutineExtensions.currentTimeSeconds().toLong()
  override fun toString(): String = (paramOne ?: toJson())

  fun scheduleNextVerify(isClientError : Boolean) {
    // Client errors do not advance countVerified, so their retries reuse the same delay step.
    if( !isClientError ) countVerified++
    timeCallVerify = CoroutineExtensions.currentTimeSeconds().toLong()
    var delay = RetryDelays.delayFor(countVerified)
    // If a client error finds no delay (-1), the delay for count 1 is used instead. Any -1 that
    // remains leaves timeCallVerify at now, so isDue is true at once.
    if( isClientError && delay == -1L ){
      Logger2.log(rhla.htr(12837), (rhla.htr(12835) + paramOne + rhla.htr(12836) + toJson()))
      delay = RetryDelays.delayFor(1)
    }
    if( delay != -1L) timeCallVerify += delay
  }


}
