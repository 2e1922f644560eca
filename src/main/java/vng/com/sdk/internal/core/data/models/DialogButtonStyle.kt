/*
 * Wraps an optional button text, mapped from the JSON key "text", as a Style subclass. Equality
 * and hashing are based on that text alone, and copyWith builds altered copies.
 */
package vng.com.sdk.internal.core.data.models

import app.guard.NativeCrypto
import com.google.gson.annotations.SerializedName

class DialogButtonStyle(
    @SerializedName("text")
    var text: String? = null,
) : Style() {
    fun getTextValue(): String? {
        return this.text
    }

    override fun toString() = NativeCrypto.decode(8140) + text + ")"

    fun copyWith(text: String? = this.text): DialogButtonStyle = DialogButtonStyle(text = text)

    override fun equals(other: Any?) = other is DialogButtonStyle && this.text == other.text

    override fun hashCode(): Int {
        return (text?.hashCode() ?: 0)
    }
}
