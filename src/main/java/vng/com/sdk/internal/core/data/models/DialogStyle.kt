/*
 * Holds a nullable title and agreement text mapped by Gson, as a Style subclass. equals, hashCode
 * and copyWith all work on exactly these two values.
 */
package vng.com.sdk.internal.core.data.models

import app.guard.NativeCrypto
import com.google.gson.annotations.SerializedName

class DialogStyle(
    @SerializedName("title")
    var title: String?,

    @SerializedName("agreement")
    var agreement: String?
) : Style() {
    fun getTitleValue(): String? {
        return this.title
    }

    fun getAgreementValue(): String? {
        return this.agreement
    }

    override fun toString() = NativeCrypto.decode(4281) + title + NativeCrypto.decode(4282) + agreement + ")"

    fun copyWith(title: String? = this.title, agreement: String? = this.agreement): DialogStyle =
        DialogStyle(title = title, agreement = agreement)

    override fun equals(other: Any?) = other is DialogStyle && this.title == other.title && this.agreement == other.agreement

    /**
     * Folds both values with the 31 multiplier, counting null as 0, so instances that are equal
     * under equals produce the same hash.
     */
    override fun hashCode(): Int {
        var result = (title?.hashCode() ?: 0)
        result = 31 * result + (agreement?.hashCode() ?: 0)

        return result
    }
}
