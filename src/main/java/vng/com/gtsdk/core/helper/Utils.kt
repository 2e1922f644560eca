/*
 * Static helpers that forward asset reads and string preference reads and writes to LocalStorage.
 */
package vng.com.gtsdk.core.helper

import vng.com.sdk.internal.LocalStorage

@Deprecated(message = "Utils will be remove")
object Utils {
    @JvmStatic
    fun assetReadJson(filename: String): String {
        return LocalStorage.readAssetFile(filename)
    }

    @JvmStatic
    fun loadString(key: String): String? {
        return LocalStorage.getPreference(key)
    }

    @JvmStatic
    fun saveString(value: String, key: String) {
        LocalStorage.savePreference(key, value)
    }
}
