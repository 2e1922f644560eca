package vng.com.sdk.internal.core.domain.remote.responses

/**
 * Wraps the raw body of a custom secure-account call. The code and message are those the request
 * was sent with, and the body itself is the data.
 */
class SecureAccountCustomResponse(
    private val response: String,
    resultCode: Int,
    message: String?,
) : BaseResponse<String>(resultCode, message.orEmpty()) {
    override fun getData(): String = response
}
