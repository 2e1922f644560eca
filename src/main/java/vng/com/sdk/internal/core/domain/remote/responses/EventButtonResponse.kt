package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.EventButtonData

/**
 * The event button of the game comes in the nested "data" object.
 */
class EventButtonResponse(
    @SerializedName("data")
    private val data: EventButtonData? = null,
) : BaseResponse<EventButtonData>() {

    /**
     * A reply without "data" falls back to the base, which throws DATA_NOT_AVAILABLE.
     */
    override fun getData(): EventButtonData = data ?: super.getData()
}
