/*
 * Gson deserializer that parses a UserInfo as usual, then sets its oauthen field from the first of
 * four JSON keys that holds a usable string.
 */
package vng.com.sdk.internal

import app.guard.NativeCrypto
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import vng.com.sdk.core.data.models.UserInfo

class UserInfoDeserializer : JsonDeserializer<UserInfo?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): UserInfo? {
        val jsonObject = json as JsonObject
        // A fresh Gson is used, so this deserializer is not invoked again for the same object.
        val userInfo = Gson().fromJson<UserInfo>(json, typeOfT)
        val data = readNonBlank(jsonObject, NativeCrypto.decrypt(6397))
            ?: readNonBlank(jsonObject, NativeCrypto.decrypt(6398))
            ?: readNonBlank(jsonObject, NativeCrypto.decrypt(6399))
            ?: readNonBlank(jsonObject, NativeCrypto.decrypt(6400))
        // When none of the keys qualifies, oauthen is set to null, replacing whatever Gson parsed.
        userInfo?.oauthen = data
        return userInfo
    }

    private fun readNonBlank(jsonObject: JsonObject, key: String): String? {
        val value = jsonObject.get(key)?.takeIf { !it.isJsonNull }?.asString
        // For example, " " and "null" both yield null, while "abc" is returned as is.
        if (value == null || value.trim() == "" || value == "null") {
            return null
        }
        return value
    }
}
