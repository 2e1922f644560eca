package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName

import app.guard.NativeCrypto

data class ApiResult(
    @SerializedName("returnCode") val returnCode: Int,
    @SerializedName("message") val message: String?,
) {
    /**
     * The string form carries returnCode and message and ends with ')'.
     */
    override fun toString(): String = StringFormatter.appendAndBuild(StringBuilder(NativeCrypto.decrypt(4239)).append(returnCode).append(NativeCrypto.decrypt(4240)), message, ')')}
