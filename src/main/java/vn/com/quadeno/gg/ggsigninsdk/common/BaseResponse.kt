package vn.com.quadeno.gg.ggsigninsdk.common

/**
 * Envelope of the identity service's JSON answers: status, the data, or an error.
 */
class BaseResponse<T>(
    val status: Boolean? = null,
    val data: T? = null,
    val error: String? = null,
    val errorDescription: String? = null
)
