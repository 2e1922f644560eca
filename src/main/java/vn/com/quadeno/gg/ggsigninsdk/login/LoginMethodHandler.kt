/*
 * Starts a login by launching the adapter activity, and later passes its result to one stored
 * listener. openLogin stores the listener and picks a login-type value from the LoginInfo variant.
 * handleSuccess or handleFailure must come after it; each notifies the listener and then clears
 * it.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.content.Context
import android.content.Intent
import app.guard.NativeCrypto

internal object LoginMethodHandler {

    private var openOAuthLoginListener: OpenOAuthLoginListener? = null

    fun openLogin(context: Context, loginInfo: LoginInfo, listener: OpenOAuthLoginListener) {
        // Calling openLogin again before a result arrives replaces the earlier listener, and that
        // earlier listener is never called.
        openOAuthLoginListener = listener
        val loginType = when (loginInfo) {
            is LoginInfo.Gg -> NativeCrypto.decrypt(764)
            is LoginInfo.Social -> NativeCrypto.decrypt(765)
            is LoginInfo.PlayNow -> NativeCrypto.decrypt(766)
        }

        context.startActivity(
            GgLoginAdapterActivity.newIntent(context, loginType, loginInfo)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun handleSuccess(authorizationCode: String) {
        openOAuthLoginListener?.onSuccess(authorizationCode)
        openOAuthLoginListener = null
    }

    fun handleFailure(errorCode: String, message: String) {
        openOAuthLoginListener?.onError(errorCode, message)
        openOAuthLoginListener = null
    }
}
