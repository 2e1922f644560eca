package vn.com.quadeno.gg.ggsigninsdk

import vn.com.quadeno.gg.ggsigninsdk.api.model.AccessTokenValidationResult

/**
 * Result of an access token introspection.
 */
interface CheckAccessTokenListener {
    fun onSuccess(result: AccessTokenValidationResult)

    fun onError(errorCode: String, message: String)
}
