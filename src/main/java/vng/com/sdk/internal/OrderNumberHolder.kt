package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName

internal data class OrderNumberHolder(
    @SerializedName("orderNumber")
    val orderNumber: Long)
