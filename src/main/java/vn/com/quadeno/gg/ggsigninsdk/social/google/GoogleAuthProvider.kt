package vn.com.quadeno.gg.ggsigninsdk.social.google

import android.content.Context

import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.ExternalCredential
import vn.com.quadeno.gg.ggsigninsdk.social.SocialLoginHandler

class GoogleAuthProvider : AuthProvider() {
    var credential: GoogleCredential? = null

    override fun createHandler(context: Context): SocialLoginHandler {
        // Captures the current credential, as ZingAuthProvider does. Without one the GG login page
        // signs in with Google instead.
        val credential = credential
        return object : SocialLoginHandler {
            override fun handle(onSuccess: (ExternalCredential) -> Unit, onError: (errorCode: String, message: String) -> Unit) {
                onSuccess(credential ?: GoogleViaGGCredential)
            }
        }
    }
}
