/*
 * Receives the outcome of getting an access token: the token result, or an error code with its
 * message.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.auth

import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult

interface GetAccessTokenListener {
    fun onSuccess(result: AuthenticationResult)

    fun onError(errorCode: String, message: String)
}
