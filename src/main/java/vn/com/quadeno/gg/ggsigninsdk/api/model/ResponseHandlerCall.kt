package vn.com.quadeno.gg.ggsigninsdk.api.model

import retrofit2.Response

/**
 * The call form of Response.handleResponseRetrofit.
 */
@Suppress("DEPRECATION")
fun <T> handleResponseRetrofit(
    response: Response<T>,
    onSuccess: (T) -> Unit,
    onError: (ErrorResponse) -> Unit
) = response.handleResponseRetrofit(onSuccess, onError)
