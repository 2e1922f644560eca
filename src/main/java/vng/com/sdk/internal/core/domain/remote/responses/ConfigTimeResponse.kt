/*
 * Carries a reload time and a list of ping targets, and returns itself as its own payload.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.PingInfo

data class ConfigTimeResponse(
    @SerializedName("reload_time")
    var reloadTime: Long? = null,
    @SerializedName("target")
    val target: List<PingInfo>? = null,
    @SerializedName("total")
    val total: Int? = null
) : BaseResponse<ConfigTimeResponse>() {
    /**
     * Success depends only on having at least one target; null and empty lists both fail.
     */
    override val isSuccess: Boolean
        get() = !target.isNullOrEmpty()

    override fun getData(): ConfigTimeResponse = this
}
