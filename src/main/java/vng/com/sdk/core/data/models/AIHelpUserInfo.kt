/*
 * Carries a player's identity for AIHelp. Builder gathers the fields, and build turns the custom
 * data JSON into a string for storage. getUserConfig later parses that string, adds role, server,
 * login type, a timestamp and a signature to it, and hands the result to the library's UserConfig.
 * Parcelling writes eight strings in constructor order, and CREATOR reads them back in that same
 * order.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import app.guard.NativeCrypto
import net.aihelp.config.UserConfig
import org.json.JSONObject
import vng.com.sdk.R
import vng.com.sdk.internal.ModelBuilder
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions
import vng.com.sdk.internal.core.helper.extensions.StringExtensions
import vng.com.sdk.internal.core.helper.lib352.AI

open class AIHelpUserInfo(
    internal var userID: String = "",
    private var displayName: String = "",
    internal var loginType: String = "",
    private var roleID: String? = null,
    private var roleName: String? = null,
    private var serverID: String? = null,
    private var userTags: String? = null,
    private var customData: String? = null
) : ModelInfoImpl() {

    /**
     * Support building AIHelpUserInfo with its builder
     * It's has the same structure with UserConfig object
     */
    class Builder : ModelBuilder {

        /**
         * Each builder property can be read from outside but changed only through its setter,
         * which returns the builder so calls can be chained.
         */
        var userID: String = ""
            private set
        var displayName: String = ""
            private set
        var loginType: String = ""
            private set
        var roleID: String? = null
            private set
        var roleName: String? = null
            private set
        var serverID: String? = null
            private set
        var userTags: String? = null
            private set
        var customData: JSONObject? = null
            private set

        /**
         * customData is stored as its JSON text; if it was never set, it stays null.
         */
        fun build() = AIHelpUserInfo(
            userID, displayName, loginType,
            roleID, roleName, serverID, userTags, customData?.toString()
        )

        fun setCustomData(customData: JSONObject?): Builder {
            this.customData = customData
            return this
        }

        fun setDisplayName(displayName: String): Builder {
            this.displayName = displayName
            return this
        }

        fun setLoginType(loginType: String): Builder {
            this.loginType = loginType
            return this
        }

        fun setRoleID(roleID: String?): Builder {
            this.roleID = roleID
            return this
        }

        fun setRoleName(roleName: String?): Builder {
            this.roleName = roleName
            return this
        }

        fun setServerID(serverID: String?): Builder {
            this.serverID = serverID
            return this
        }

        fun setUserID(userID: String): Builder {
            this.userID = userID
            return this
        }

        fun setUserTags(userTags: String?): Builder {
            this.userTags = userTags
            return this
        }

        companion object {
            /**
             * Returns an empty string when gameInfo.aiHelp exists and isValid() passes. Otherwise
             * it returns the localized aihelpMissingConfigMessage, so an empty result means no
             * error.
             */
            internal fun validateData(gameInfo: GameInfo): String {
                val config = gameInfo.aiHelp
                if (config != null && config.isValid()) {
                    return ""
                }
                return StringExtensions.getString(
                    R.string.aihelpMissingConfigMessage,
                )
            }
        }
    }

    internal fun getUserConfig(aiHelpAppKey: String): UserConfig {
        // The timestamp is read once so that the signature and the stored custom data use the same
        // value.
        val timestamp = CoroutineExtensions.currentTimestamp()
        // The signature input is the app key, login type, timestamp and user ID, in that order.
        val sign = AI.helpSignature(
            arrayOf(
                aiHelpAppKey,
                loginType,
                timestamp,
                userID
            )
        )
        // A stored string is parsed into a new JSONObject, which throws JSONException if the text
        // is not valid JSON. With no stored data, the extra keys go into an empty object.
        val customData = customData?.let {
            JSONObject(customData)
        } ?: JSONObject()

        // put replaces any key of the same name already in the caller's data. With org.json, a
        // null roleID, roleName or serverID removes that key rather than storing null.
        customData.put(NativeCrypto.htr(3857), roleID)
        customData.put(NativeCrypto.htr(3858), roleName)
        customData.put(NativeCrypto.htr(3859), serverID)
        customData.put(NativeCrypto.htr(3860), loginType)
        customData.put(NativeCrypto.htr(3861), timestamp)
        customData.put(NativeCrypto.htr(3862), sign)

        // Only the user ID, tags and display name go in as direct UserConfig fields; everything
        // else reaches AIHelp through the merged custom data string.
        return UserConfig.Builder()
            .setUserId(userID)
            .setUserTags(userTags)
            .setUserName(displayName)
            .setCustomData(customData.toString())
            .build()
    }

    /**
     * This writes eight strings in constructor order, and CREATOR must read them back in exactly
     * this sequence.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(userID)
        parcel.writeString(displayName)
        parcel.writeString(loginType)
        parcel.writeString(roleID)
        parcel.writeString(roleName)
        parcel.writeString(serverID)
        parcel.writeString(userTags)
        parcel.writeString(customData)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AIHelpUserInfo> {
            // The first three reads use !! to match the non-null constructor types. A null at any
            // of those positions throws NullPointerException.
            override fun createFromParcel(parcel: Parcel) = AIHelpUserInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<AIHelpUserInfo?>(size)
        }
    }
}
