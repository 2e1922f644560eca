/*
 * Wraps a key-value store that is encrypted with a keystore-held AES-256 key when possible and is
 * plain private SharedPreferences otherwise. Every write commits synchronously on the calling
 * thread, and reads return the given default for missing keys.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.guard.NativeCrypto
import vn.com.quadeno.gg.ggsigninsdk.qos.QosLogger

private val GG_OAUTH_LOGIN_PREF = NativeCrypto.htr(13781)

internal class EncryptedPreferences(context: Context) {
    // If creating the encrypted store fails, the preference file named by GG_OAUTH_LOGIN_PREF is
    // deleted and creation is retried once. If that also fails, the failure is logged and values
    // are stored unencrypted under that name.
    private val encryptedSharedPreferences: SharedPreferences = GG_OAUTH_LOGIN_PREF.let { prefFileName ->
        try {
            try {
                createEncryptedSharedPreferences(context)
            } catch (e: Exception) {
                context.deleteSharedPreferences(prefFileName)
                createEncryptedSharedPreferences(context)
            }
        } catch (e: Throwable) {
            QosLogger.logEvent(NativeCrypto.htr(13783), e.message)
            context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
        }
    }

    private fun createEncryptedSharedPreferences(context: Context): SharedPreferences {
        // getOrCreate returns the alias of the existing master key or creates one with the AES-256
        // GCM spec, so the same key is reused across launches.
        val mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        return EncryptedSharedPreferences.create(
                NativeCrypto.htr(13785),
                mainKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Stores value to the preferences synchronously
     */
    fun set(key: String, value: String?) {
        // Passing null as the value removes the key, since SharedPreferences treats a null string
        // that way.
        encryptedSharedPreferences.edit().putString(key, value).commit()
    }

    fun set(key: String, value: Long) {
        encryptedSharedPreferences.edit().putLong(key, value).commit()
    }

    /**
     * Restores value from preferences with the given key or returns defaultValue if no value is found
     */
    fun get(key: String, defaultValue: String?): String? {
        return encryptedSharedPreferences.getString(key, defaultValue)
    }

    fun get(key: String, defaultValue: Long): Long {
        // Throws ClassCastException if the key holds a value that is not a Long.
        return encryptedSharedPreferences.getLong(key, defaultValue)
    }

    fun remove(key: String) {
        encryptedSharedPreferences.edit().remove(key).commit()
    }

    /**
     * Remove all values in shared preferences
     */
    fun clear() {
        encryptedSharedPreferences.edit().clear().commit()
    }
}
