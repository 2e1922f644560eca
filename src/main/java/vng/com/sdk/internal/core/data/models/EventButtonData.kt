package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * The event button sent by the server: whether to show it, and the child buttons it opens.
 */
class EventButtonData(
    @SerializedName("show")
    private val show: Boolean = false,

    @SerializedName("children")
    private val children: List<EventButtonChildData>? = null,
) : ModelInfoImpl() {

    fun shouldShow(): Boolean = show

    /** The child buttons in server order; an absent list reads as empty. */
    fun getChildren(): List<EventButtonChildData> = children.orEmpty()
}
