/*
 * Runs the Facebook login through LoginManager and relays the outcome to the settable
 * resultListener. signIn wraps resultListener in an inner listener, and signInFb registers a new
 * CallbackManager and starts the login. The hosting activity must pass its onActivityResult
 * through here so that the registered callback fires, then call unregister when it is destroyed.
 * All of this state lives in one singleton, so one login is tracked at a time.
 */
package vn.com.quadeno.gg.ggsigninsdk.social

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import java.util.Date

internal object SocialSignInManager {
    private const val rcSignIn = 9001
    private var ggSignInResultListener: SocialSignInListener? = null
    private var fbCallbackManager: CallbackManager? = null
    var resultListener: SocialSignInListener? = null

    fun signIn(activity: Activity, info: SocialSignInInfo) {
        // Reads resultListener when each event arrives rather than when signIn is called. A
        // listener set later is the one notified, and after unregister events are dropped.
        val innerListener = object : SocialSignInListener {
            override fun onSuccess(accessToken: String, expiresIn: Long) {
                resultListener?.onSuccess(accessToken, expiresIn)
            }

            override fun onCancel() {
                resultListener?.onCancel()
            }

            override fun onError(message: String) {
                resultListener?.onError(message)
            }

        }
        // Only the Facebook variant has a branch, so any other SocialSignInInfo starts nothing
        // here.
        when (info) {
            is SocialSignInInfo.Facebook -> signInFb(activity, info.permissions, innerListener)
        }
    }


    private fun signInFb(activity: Activity, permissions: List<String>, listener: SocialSignInListener) {
        // Creates a new manager for each attempt; onActivityResult and unregister act on the one
        // created last.
        fbCallbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(
                fbCallbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) {
                        // remaining token lifetime in seconds
                        val expires = (result.accessToken.expires.time - Date().time) / 1000
                        listener.onSuccess(
                                result.accessToken.token,
                                expires
                        )
                    }

                    override fun onCancel() {
                        listener.onCancel()
                    }

                    override fun onError(error: FacebookException) {
                        // A null message becomes an empty string, because the listener takes a
                        // non-null String.
                        listener.onError(error.message ?: "")
                    }
                }
        )
        LoginManager.getInstance().logIn(activity, permissions)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns false when no login was started or after unregister, because the callback
        // manager is null then.
        return fbCallbackManager?.onActivityResult(requestCode, resultCode, data) ?: false
    }

    fun signOut() {
        LoginManager.getInstance().logOut()
    }

    fun unregister() {
        if (fbCallbackManager != null) {
            LoginManager.getInstance().unregisterCallback(fbCallbackManager!!)
            fbCallbackManager = null
        }
        ggSignInResultListener = null
        resultListener = null
    }
}
