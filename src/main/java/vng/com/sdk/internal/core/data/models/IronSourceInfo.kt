package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * The ironSource asset: the parameters applied once ironSource has initialised, consent among
 * them.
 */
class IronSourceInfo(
    @SerializedName("params")
    val params: Map<String, Any>? = null,
)
