package vn.com.quadeno.gg.ggsigninsdk.api.model

/**
 * Error body of a failed call, parsed by Gson.
 */
class ErrorResponse(
    val error: String? = null,
    val errorDescription: String? = null,
    val status: Boolean? = null
)
