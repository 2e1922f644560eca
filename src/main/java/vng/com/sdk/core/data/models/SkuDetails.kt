/*
 * Holds a store product's details, with Gson annotations mapping the JSON keys to properties. It
 * converts itself to the older SkuDetails model by serializing to JSON and parsing the result
 * back. Its seven string fields are parceled in a fixed order that CREATOR reads back.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.gtsdk.core.model.SkuDetails as SkuDetailsOld
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.core.data.models.ModelInfoImpl

open class SkuDetails(
  @SerializedName("productId")
  var sku: String? = null,
  @SerializedName("type")
  var type: String? = null,
  @SerializedName("price")
  var price: String? = null,
  @SerializedName("price_amount_micros")
  var priceMicros: String? = null,
  @SerializedName("price_currency_code")
  var currency: String? = null,
  @SerializedName("title")
  var title: String? = null,
  @SerializedName("description")
  var description: String? = null
) : ModelInfoImpl() {

  /**
   * The JSON round trip copies only fields whose serialized names also appear in the old model.
   * Any field with a different name there stays at its default.
   */
  internal fun toOldSkuDetails(): SkuDetailsOld =
    JsonMapper.shared.let {
      it.fromJson(it.toJson(this), SkuDetailsOld::class.java)
    }

  override fun toString() = toJson()

  /**
   * The field order must match the readString order in CREATOR.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(sku)
    parcel.writeString(type)
    parcel.writeString(price)
    parcel.writeString(priceMicros)
    parcel.writeString(currency)
    parcel.writeString(title)
    parcel.writeString(description)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SkuDetails> {
      // This always builds a plain SkuDetails, so a subclass instance comes back as the base type.
      override fun createFromParcel(parcel: Parcel) = with(parcel) {
        SkuDetails(
          sku = readString(),
          type = readString(),
          price = readString(),
          priceMicros = readString(),
          currency = readString(),
          title = readString(),
          description = readString()
        )
      }

      override fun newArray(size: Int) = arrayOfNulls<SkuDetails>(size)
    }
  }
}
