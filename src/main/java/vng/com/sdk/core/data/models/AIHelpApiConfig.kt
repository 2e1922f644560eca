/*
 * Holds an optional AIHelp entrance ID and welcome message, built through Builder or restored from
 * a Parcel, and turned into the library's ApiConfig when needed. Both values are nullable strings
 * that writeToParcel and CREATOR handle in the same order.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import net.aihelp.config.ApiConfig
import vng.com.sdk.internal.core.data.models.ModelInfoImpl

class AIHelpApiConfig private constructor(
    val entranceId: String? = null,
    val welcomeMessage: String? = null
) : ModelInfoImpl() {

    /**
     * Builds a new ApiConfig from the two stored values on every read; the values are vals, so
     * each result carries the same data.
     */
    internal val apiConfig: ApiConfig
        get() = ApiConfig(entranceId, welcomeMessage)

    /**
     * The write order must match createFromParcel, which reads entranceId first and welcomeMessage
     * second.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(entranceId)
        parcel.writeString(welcomeMessage)
    }

    /**
     * Any value not set stays null and is passed through as null to both the config and the
     * ApiConfig.
     */
    class Builder {
        private var entranceId: String? = null
        private var welcomeMessage: String? = null

        fun build(): AIHelpApiConfig {
            return AIHelpApiConfig(entranceId, welcomeMessage)
        }

        fun setEntranceId(entranceId: String?): Builder {
            this.entranceId = entranceId
            return this
        }

        fun setWelcomeMessage(welcomeMessage: String?): Builder {
            this.welcomeMessage = welcomeMessage
            return this
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AIHelpApiConfig> {
            override fun createFromParcel(parcel: Parcel) = AIHelpApiConfig(
                parcel.readString(), parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<AIHelpApiConfig?>(size)
        }
    }
}
