/*
 * Bridges the PASS login SDK to callers that are told apart by a string identifier. Each public
 * method logs its call, then either asks the SDK directly for the current user or hands it a
 * listener built on the spot. When the SDK answers, the result becomes JSON via
 * CallbackPayload.gson: a PassUserInfo or VGSDKManageAccountModel on success, a PassError on
 * failure. That JSON is wrapped with the same identifier in a CallbackPayload and sent as an ok or
 * error message, so each answer reaches the caller that asked. No state is kept between calls.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.quadeno.passsdk_unity_wrapper.model.PassError
import com.quadeno.passsdk_unity_wrapper.model.PassUserInfo
import com.quadeno.passsdk_unity_wrapper.model.VGSDKManageAccountModel
import vng.com.sdk.PASS
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener

class PassSDKLoginWrapper {
    /**
     * The result arrives later through the listener, not as a return value; the identifier is
     * captured by the anonymous listener so every reply is tagged for this request.
     */
    fun showFormLogin(identifier: String){
        Log.d(TAG, "func_login_form")

        val listener = object : LoginListener {
            override fun onSuccess(userInfo: UserInfo) {
                val callbackData = CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(PassUserInfo(userInfo))
                )

                callbackData.sendMessageOk()
            }

            // The error may be null, in which case PassError gets a null message; its second field
            // is always null in this class.
            override fun onFail(error: Error?) {
                val callbackData = CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(PassError(error?.message, null))
                )

                callbackData.sendMessageError()
            }
        }
        PASS.showLogin(listener)
    }

    /**
     * Same listener shape as showFormLogin; only the SDK entry point differs.
     */
    fun autoLogin(identifier: String){
        Log.d(TAG, "func_auto_login")

        val listener = object : LoginListener {
            override fun onSuccess(userInfo: UserInfo) {
                val callbackData = CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(PassUserInfo(userInfo))
                )

                callbackData.sendMessageOk()
            }

            override fun onFail(error: Error?) {
                val callbackData = CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(PassError(error?.message, null))
                )

                callbackData.sendMessageError()
            }
        }
        PASS.autoLogin(listener)
    }

    /**
     * The channel number picks a SocialType; for example 3 selects GOOGLE and 8 selects EMAIL.
     */
    fun directLogin(channel: Int, identifier: String){
        Log.d(TAG, "func_login_direct: $channel")

        val listener = object : LoginListener {
            override fun onSuccess(userInfo: UserInfo) {
                val callbackData = CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(PassUserInfo(userInfo))
                )

                callbackData.sendMessageOk()
            }

            override fun onFail(error: Error?) {
                val callbackData = CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(PassError(error?.message, null))
                )

                callbackData.sendMessageError()
            }
        }

        // Map the caller's channel id to the SDK's social login type
        val socialType = when(channel) {
            1 -> SocialType.FACEBOOK
            3 -> SocialType.GOOGLE
            5 -> SocialType.GUEST
            4 -> SocialType.ZINGID
            7 -> SocialType.APPLE
            11 -> SocialType.PHONE
            10 -> SocialType.GGID
            8 -> SocialType.EMAIL
            else -> {
                SocialType.UNKNOWN
            }
        }

        PASS.directLogin(socialType, listener)
    }

    /**
     * Sends no callback, so the caller gets no confirmation through CallbackPayload.
     */
    fun logout(){
        PASS.logout()
    }

    /**
     * Synchronous, unlike the other queries: the SDK's stored user is read and answered at once,
     * with no listener.
     */
    fun getCurrentUser(identifier: String){
        Log.d(TAG, "func_get_current_user")
        PASS.getCurrentUserInfo()?.let {
            val callbackData = CallbackPayload(
                identifier,
                CallbackPayload.gson.toJson(PassUserInfo(it))
            )

            callbackData.sendMessageOk()
        } ?: kotlin.run {
            val callbackData = CallbackPayload(
                identifier,
                CallbackPayload.gson.toJson(PassError("No user", null))
            )

            callbackData.sendMessageError()
        }

    }

    fun quickLogin(identifier: String){
        Log.d(TAG, "func_quick_login")
        val listener = object : LoginListener {
            override fun onSuccess(userInfo: UserInfo) {
                val callbackData = CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(PassUserInfo(userInfo))
                )

                callbackData.sendMessageOk()
            }

            override fun onFail(error: Error?) {
                val callbackData = CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(PassError(error?.message, null))
                )

                callbackData.sendMessageError()
            }
        }
        PASS.quickLogin(listener)

    }

    /**
     * Every event is sent as an ok message, and the action field tells them apart: 0 for close, 1
     * for a bound account, 2 for a switched account.
     */
    fun manageAccount(identifier: String){
        Log.d(TAG, "func_manage_account")
        val listener = object : ManageAccountListener {
            override fun onClose() {
                val model = VGSDKManageAccountModel()
                model.action = 0
                // Closing has no user, so a PassUserInfo built from null is attached and the
                // payload keeps the same shape as the other two actions.
                model.userInfo = PassUserInfo(null)
                val callbackData = CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(model)
                )
                callbackData.sendMessageOk()
            }

            override fun onBoundAccountSuccess(userInfo: UserInfo) {
                val model = VGSDKManageAccountModel()
                model.action = 1
                model.userInfo = PassUserInfo(userInfo)
                val callbackData = CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(model)
                )
                callbackData.sendMessageOk()
            }

            override fun onSwitchAccountSuccess(userInfo: UserInfo) {
                val model = VGSDKManageAccountModel()
                model.action = 2
                model.userInfo = PassUserInfo(userInfo)
                val callbackData = CallbackPayload(
                    identifier,
                    CallbackPayload.gson.toJson(model)
                )
                callbackData.sendMessageOk()
            }
        }
        PASS.manageAccount(listener)
    }

    companion object {
        /**
         * JvmField exposes TAG as a plain static field to Java callers; it is the log tag used by
         * each method above.
         */
        @JvmField
        val TAG = PassSDKLoginWrapper::class.simpleName
    }
}
