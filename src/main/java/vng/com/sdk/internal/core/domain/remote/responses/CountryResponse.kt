/*
 * Converts the country lookup reply into an IPInfo, replacing each missing string with an empty
 * one so that IPInfo never receives null.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.IPInfo

data class CountryResponse(
        @SerializedName("country")
        val country: String? = null,
        @SerializedName("country_code")
        val countryCode: String? = null,
        @SerializedName("country_language")
        val countryLanguage: String? = null,
        @SerializedName("country_login")
        val countryLogin: String? = null,
        @SerializedName("country_name")
        val countryName: String? = null,
        @SerializedName("default_lang")
        val defaultLang: String? = null
):BaseResponse<IPInfo>(){

    /**
     * The numeric return code is passed as text in the fourth position, so -1 becomes "-1".
     * countryName is read from the reply but is not passed on.
     */
    override fun getData(): IPInfo {
        return IPInfo(
                country ?: "",
                countryLanguage ?: "",
                defaultLang ?: "",
                getReturnCodeValue().toString(),
                countryCode ?: "",
                countryLogin ?: ""
        )
    }
}
