package vng.com.sdk.internal

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts a text with a shared AES key for the server, e.g. the ext info a session request sends.
 */
object Encryptor {
    /**
     * [plainText] encrypted with AES under the bytes of [key], as Base64 without line breaks.
     * Throws a GeneralSecurityException when the key is not a valid AES key.
     */
    fun encrypt(key: String, plainText: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return Base64.encodeToString(cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
