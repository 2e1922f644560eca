/*
 * Turns JSON-string requests into PASS customer-support and AIHelp calls. showCustomerSupport and
 * aiHelpSetUser parse their input into a string-to-string map and copy selected entries into SDK
 * info objects. Only showCustomerSupport reports back: it sends a CallbackPayload tagged with the
 * caller's identifier, as a success on completion or as an error carrying a PassError JSON. The
 * methods share only the Gson instance on CallbackPayload.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.quadeno.passsdk_unity_wrapper.model.PassError
import org.json.JSONObject
import vng.com.sdk.PASS
import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.core.data.models.CustomerSupportInfo
import vng.com.sdk.core.interfaces.CustomerSupportListener
import app.guard.rhla

class PassSDKCSWrapper {
    companion object {
        @JvmField
        val TAG: String? = null

        init {
            rhla.pqvdq(PassSDKCSWrapper::class.java, 22566, 22566)
        }
    }

    fun showCustomerSupport(info: String, identifier: String) {
        Log.d(rhla.htr(5284), rhla.htr(5283) + info)
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type at runtime,
        // so Gson builds a string map rather than a raw one.
        val type = object : TypeToken<Map<String, String>>() {}.type
        val map = CallbackPayload.gson.fromJson<Map<String, String>>(info, type)
        // A key absent from the input leaves its matching field null.
        val csInfo = CustomerSupportInfo().apply {
            userId = map[rhla.htr(5285)]
            loginType = map[rhla.htr(5286)]
            roleName = map[rhla.htr(5287)]
            level = map[rhla.htr(5288)]
            serverId = map[rhla.htr(5289)]
            guild = map[rhla.htr(5290)]
            content = map[rhla.htr(5291)]
        }

        PASS.showCustomerSupport(
            csInfo,
            object : CustomerSupportListener {
                override fun onComplete() {
                    // The reply goes out under the same identifier, so the caller can match it to
                    // its request.
                    CallbackPayload(identifier, rhla.htr(17175)).sendMessageOk()
                }

                // A null error yields a PassError with a null message.
                override fun onError(error: Error?) {
                    CallbackPayload(
                        identifier,
                        CallbackPayload.gson.toJson(PassError(error?.message, null))
                    ).sendMessageError()
                }
            }
        )
    }

    fun aiHelpSetUser(info: String) {
        Log.d(rhla.htr(5267), rhla.htr(5266) + info)
        val type = object : TypeToken<Map<String, String>>() {}.type
        val map = CallbackPayload.gson.fromJson<Map<String, String>>(info, type)
        // These three default to an empty string when absent, while role, server and tag values
        // stay null.
        val userId = map[rhla.htr(5268)] ?: ""
        val displayName = map[rhla.htr(5269)] ?: ""
        val loginType = map[rhla.htr(5270)] ?: ""
        val roleId = map[rhla.htr(5271)]
        val roleName = map[rhla.htr(5272)]
        val serverId = map[rhla.htr(5273)]
        val userTags = map[rhla.htr(5274)]
        // The custom data arrives as a JSON object encoded inside one string value. If that key is
        // missing, Gson returns null for null input, so an empty map becomes an empty JSONObject.
        val customData = CallbackPayload.gson.fromJson<Map<String, String>>(map[rhla.htr(5275)], type)
            ?: emptyMap<String, String>()

        PASS.setAIHelpUser(
            AIHelpUserInfo.Builder()
                .setUserID(userId)
                .setDisplayName(displayName)
                .setLoginType(loginType)
                .setRoleID(roleId)
                .setRoleName(roleName)
                .setServerID(serverId)
                .setUserTags(userTags)
                .setCustomData(JSONObject(customData))
                .build()
        )
    }

    /**
     * Both arguments are passed through unchanged, and no callback is sent.
     */
    fun aiHelpShowWithConfig(entranceId: String, message: String) {
        Log.d(rhla.htr(5280), rhla.htr(5278) + entranceId + rhla.htr(5279) + message)
        PASS.showAIHelpConfig(
            AIHelpApiConfig.Builder()
                .setEntranceId(entranceId)
                .setWelcomeMessage(message)
                .build()
        )
    }
}
