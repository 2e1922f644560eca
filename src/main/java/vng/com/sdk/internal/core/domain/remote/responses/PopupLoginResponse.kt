package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.PopupLogin

/**
 * The popup shown on the login screen comes in the nested "data" object.
 */
class PopupLoginResponse(
    @SerializedName("data")
    private val data: PopupLogin? = null,
) : BaseResponse<PopupLogin>() {

    /**
     * A reply without "data" falls back to the base, which throws DATA_NOT_AVAILABLE.
     */
    override fun getData(): PopupLogin = data ?: super.getData()
}
