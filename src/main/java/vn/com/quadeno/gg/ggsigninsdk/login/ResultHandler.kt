/*
 * Sorts a redirect Uri into success or error. A non-empty authorization code means success, and
 * the state and code go to onSuccess. Otherwise the state, error code and message go to onError.
 * Any missing value is passed as an empty string.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.net.Uri
import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils

internal object ResultHandler {

    fun handleResult(
        uri: Uri,
        onSuccess: (String, String) -> Unit,
        onError: (String, String, String) -> Unit
    ) {
        val authorizationCode = GgSDKUtils.getOauthCode(uri)
        if (authorizationCode.isNullOrEmpty()) {
            val state = GgSDKUtils.getState(uri)
            val errorCode = GgSDKUtils.getErrorCode(uri)
            val errorMessage = GgSDKUtils.getErrorMessage(uri)
            onError(state ?: "", errorCode ?: "", errorMessage ?: "")
        } else {
            val state = GgSDKUtils.getState(uri)
            onSuccess(state ?: "", authorizationCode)
        }
    }
}
