/*
 * Gson model that reads the orderNumber field as a Long.
 */
package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName

data class OrderNumberHolder(
    @SerializedName("orderNumber")
    val orderNumber: Long)
