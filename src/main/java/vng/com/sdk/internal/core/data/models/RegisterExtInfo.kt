/*
 * Holds one extra field of a registration form, mapped by Gson from the JSON keys index, text,
 * value, type and required. Every constructor parameter has a default: 0, empty text, null value
 * and type, and not required. As a data class, its equality, hashCode and copy cover all five
 * properties.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

data class RegisterExtInfo(
    @SerializedName("index")
    private var index: Int = 0,

    @SerializedName("text")
    private var text: String = "",

    @SerializedName("value")
    private var value: String? = null,

    @SerializedName("type")
    private var type: String? = null,

    @SerializedName("required")
    private var isRequired: Boolean = false
) : ModelInfoImpl() {

    fun getIndex(): Int = index
    fun setIndex(index: Int) { this.index = index }

    fun getText(): String = text
    fun setText(text: String) { this.text = text }

    fun getType(): String? = type
    fun setType(type: String?) { this.type = type }

    fun getValue(): String? = value
    fun setValue(value: String?) { this.value = value }

    fun isRequired(): Boolean = isRequired
    fun setRequired(required: Boolean) { this.isRequired = required }

}
