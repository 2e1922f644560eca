package vn.com.quadeno.gg.ggsigninsdk

import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult

/**
 * Result of a login or token refresh: exactly one of the two is called.
 */
interface OAuthCompleteListener {
    fun onSuccess(result: AuthenticationResult)

    fun onError(errorCode: String, message: String)
}
