package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * The ironSource asset: the app key ironSource is initialised with, and the parameters applied
 * once it has initialised, consent among them.
 */
class IronSourceInfo(
    @SerializedName("appKey")
    val appKey: String? = null,

    @SerializedName("params")
    val params: Map<String, Any>? = null,
)
