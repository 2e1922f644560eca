/*
 * Reads device id, country and language synchronously from PASS and returns them directly instead
 * of through callbacks, logging each value before returning it.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import androidx.annotation.Keep
import vng.com.sdk.PASS
import app.guard.rhla

@Keep
class PassSDKUtilsWrapper {
    companion object {
        @JvmField
        val TAG: String? = null

        init {
            // The static field values are filled in at class initialization
            rhla.pqvdq(PassSDKUtilsWrapper::class.java, 37253, 37253)
        }
    }

    fun getDeviceId(): String {
        val deviceID = PASS.getDeviceID()
        Log.d(rhla.htr(16073), rhla.htr(16072) + deviceID)
        // A null id is replaced by a fixed fallback string, so callers always get a non-null
        // value; getCountry does the same.
        return deviceID ?: rhla.htr(16074)
    }

    fun getCountry(): String {
        val country = PASS.getCountryCode()
        Log.d(rhla.htr(16068), rhla.htr(16067) + country)
        return country ?: rhla.htr(16069)
    }

    /**
     * Unlike the two getters above, this one passes a null language straight through to the
     * caller.
     */
    fun getCurrentLanguage(): String? {
        val currentLanguage = PASS.getLanguage()
        Log.d(rhla.htr(16071), rhla.htr(16070) + currentLanguage)
        return currentLanguage
    }
}
