/*
 * Supplies Facebook credentials to the login flow. A handler hands over a preset
 * FacebookCredential at once. Without one, it opens SocialLoginAdapterActivity for a Facebook
 * sign-in and turns that activity's listener callbacks into the handler's success or error. The
 * credential is read when the handler is created, so setting it afterwards does not change
 * handlers that already exist.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.facebook

import android.content.Context
import android.content.Intent

import vn.com.quadeno.gg.ggsigninsdk.ErrorCode
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.ExternalCredential
import vn.com.quadeno.gg.ggsigninsdk.social.SocialLoginAdapterActivity
import vn.com.quadeno.gg.ggsigninsdk.social.SocialLoginHandler
import vn.com.quadeno.gg.ggsigninsdk.social.SocialSignInInfo
import vn.com.quadeno.gg.ggsigninsdk.social.SocialSignInListener
import vn.com.quadeno.gg.ggsigninsdk.social.SocialSignInManager

class FacebookAuthProvider : AuthProvider() {
    /**
     * Set this before createHandler to skip the Facebook sign-in screen; a handler created while
     * it is null runs that screen.
     */
    var credential: FacebookCredential? = null

    override fun createHandler(context: Context): SocialLoginHandler {
        // Copying it into a local val lets the null check below smart-cast it, which a mutable
        // property would not allow.
        val credential = credential
        return object : SocialLoginHandler {
            override fun handle(onSuccess: (ExternalCredential) -> Unit, onError: (errorCode: String, message: String) -> Unit) {
                if (credential != null) {
                    onSuccess(credential)
                    return
                }
                // No token yet: run the Facebook login in SocialLoginAdapterActivity and take its
                // token. The manager clears the listener when that activity is destroyed.
                SocialSignInManager.resultListener = object : SocialSignInListener {
                    override fun onSuccess(accessToken: String, expiresIn: Long) {
                        // Only the access token is kept: expiresIn is dropped and no refresh token
                        // is set.
                        onSuccess(FacebookCredential(accessToken))
                    }

                    override fun onCancel() {
                        onError(ErrorCode.CANCEL ?: "", "")
                    }

                    override fun onError(message: String) {
                        onError(ErrorCode.LOGIN_FAILED ?: "", message)
                    }
                }
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                // Activity.
                context.startActivity(
                    SocialLoginAdapterActivity.newIntent(context, SocialSignInInfo.Facebook(emptyList()))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }
}
