package vng.com.sdk.internal.core.domain.remote.responses

/**
 * The update-ext-info reply carries only returnCode and message; its data is the server message.
 */
class UpdateExtInfoResponse : BaseResponse<String>() {
    override fun getData(): String = getErrorMessage()
}
