/*
 * Wraps EncryptedPreferences with typed properties for the token data and the two identifiers,
 * each under its own key. Getters return null when a value is missing, or -1 for expiredTime, and
 * setters pass the value straight through. clearAuthInfo removes only the four token entries and
 * keeps deviceId and clientIdentity, while clear wipes the whole preference store.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

import android.content.Context
import app.guard.NativeCrypto

internal class GgStorage(context: Context) {
    private val accessTokenKey = NativeCrypto.decrypt(11658)
    private val tokenTypeKey = NativeCrypto.decrypt(11659)
    private val refreshTokenKey = NativeCrypto.decrypt(11660)
    private val expiredTimeKey = NativeCrypto.decrypt(11661)
    private val deviceIdKey = NativeCrypto.decrypt(11662)
    private val clientIdentityKey = NativeCrypto.decrypt(11663)
    private val encryptedPreferences = EncryptedPreferences(context)

    var accessToken: String?
        get() = encryptedPreferences.get(accessTokenKey, null)
        set(value) = encryptedPreferences.set(accessTokenKey, value)

    var tokenType: String?
        get() = encryptedPreferences.get(tokenTypeKey, null)
        set(value) = encryptedPreferences.set(tokenTypeKey, value)

    var refreshToken: String?
        get() = encryptedPreferences.get(refreshTokenKey, null)
        set(value) = encryptedPreferences.set(refreshTokenKey, value)

    /**
     * The -1 default matches the unset marker that GgSignInSDKInfoManager checks before trusting
     * an expiry.
     */
    var expiredTime: Long
        get() = encryptedPreferences.get(expiredTimeKey, -1L)
        set(value) = encryptedPreferences.set(expiredTimeKey, value)

    var deviceId: String?
        get() = encryptedPreferences.get(deviceIdKey, null)
        set(value) {
            encryptedPreferences.set(deviceIdKey, value)
        }

    var clientIdentity: String?
        get() = encryptedPreferences.get(clientIdentityKey, null)
        set(value) {
            encryptedPreferences.set(clientIdentityKey, value)
        }

    fun clear() {
        encryptedPreferences.clear()
    }

    /**
     * The identifier keys are left in place, so signing out keeps the same deviceId and
     * clientIdentity.
     */
    fun clearAuthInfo() {
        encryptedPreferences.remove(accessTokenKey)
        encryptedPreferences.remove(tokenTypeKey)
        encryptedPreferences.remove(refreshTokenKey)
        encryptedPreferences.remove(expiredTimeKey)
    }
}
