/*
 * Reports that revoking an access token succeeded, or gives the error code and message.
 */
package vn.com.quadeno.gg.ggsigninsdk.listener

interface RevokeAccessTokenListener {
    fun onSuccess()

    fun onError(errorCode: String, message: String)
}
