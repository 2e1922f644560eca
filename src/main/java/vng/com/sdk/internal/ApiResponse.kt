/*
 * Gson-mapped server reply holding a numeric return code, an optional message and optional secure
 * account data.
 */
package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.domain.remote.responses.SecureAccountDataResponse

internal data class ApiResponse(
    @SerializedName("returnCode")
    val returnCode: Int,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: SecureAccountDataResponse? = null,
)
