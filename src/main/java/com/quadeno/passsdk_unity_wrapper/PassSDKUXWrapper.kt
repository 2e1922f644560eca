/*
 * Forwards translation, store-rating and permission requests to PASS. Where the SDK replies
 * asynchronously, the result goes back through a CallbackPayload built with the caller's
 * identifier. Translations always come back as ok replies, and permission failures come back as
 * JSON PassError values.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.quadeno.passsdk_unity_wrapper.model.PassError
import vng.com.sdk.PASS
import vng.com.sdk.core.interfaces.RequestPermissionListener
import vng.com.sdk.core.interfaces.TranslateListener
import app.guard.rhla

@Keep
class PassSDKUXWrapper {
    companion object {
        @JvmField
        val TAG: String? = null

        init {
            // The static field values are filled in at class initialization
            rhla.pqvdq(PassSDKUXWrapper::class.java, 26654, 26654)
        }
    }

    fun translate(text: String, identifier: String) {
        Log.d(rhla.htr(9162), rhla.htr(9161) + text)
        // This overload differs from the one below only in passing an empty string as toLanguage
        // to PASS.translate.
        PASS.translate(text, "", object : TranslateListener {
            override fun onComplete(translated: String) {
                CallbackPayload(identifier, translated).sendMessageOk()
            }
        })
    }

    fun translate(text: String, toLanguage: String, identifier: String) {
        Log.d(rhla.htr(9168), rhla.htr(9166) + text + rhla.htr(9167) + toLanguage)
        PASS.translate(text, toLanguage, object : TranslateListener {
            override fun onComplete(translated: String) {
                CallbackPayload(identifier, translated).sendMessageOk()
            }
        })
    }

    /**
     * Fire-and-forget: no identifier is taken and no reply is sent.
     */
    fun storeRating() {
        Log.d(rhla.htr(9157), rhla.htr(9158))
        PASS.rating()
    }

    /**
     * permission must be a JSON array of permission strings; it is parsed into an ArrayList before
     * the SDK call.
     */
    fun requestPermission(permission: String, identifier: String) {
        val type = object : TypeToken<ArrayList<String>>() {}.type
        val permissionList = CallbackPayload.gson.fromJson<ArrayList<String>>(permission, type)
        val permissionListener = object : RequestPermissionListener {
            override fun onSuccess() {
                CallbackPayload(identifier, rhla.htr(5409))
                    .sendMessageOk()
            }

            // The SDK's own code and message are forwarded unchanged, so the code range is
            // whatever PASS reports.
            override fun onFailed(code: Int, message: String?) {
                CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(
                        PassError(
                            message,
                            code
                        )
                    )
                ).sendMessageError()
            }
        }
        PASS.requestPermission(permissionList, permissionListener)
    }
}
