/*
 * Lazily builds a Tink StreamingAead and keeps it in cachedStreamingAead for later reads. The
 * first read registers the streaming AEAD config and asks AndroidKeysetManager for the keyset
 * stored under keySetName in the prefName preferences file, using the AES128-GCM-HKDF 4KB template
 * for new keys. When MasterKeyUtils is enabled, the manager also gets a master key URI: uriPrefix
 * plus the URI of a keystore key under keyAliasName, built from a 256-bit encrypt/decrypt spec.
 * Any exception thrown by these steps reaches the caller and nothing is cached, so the next read
 * starts over.
 */
package vng.com.sdk.internal

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.google.crypto.tink.StreamingAead
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.google.crypto.tink.streamingaead.AesGcmHkdfStreamingKeyManager
import com.google.crypto.tink.streamingaead.StreamingAeadConfig
import java.io.IOException
import java.security.GeneralSecurityException
import javax.inject.Inject
import javax.inject.Named
import app.guard.NativeCrypto

class StreamingAeadProvider @Inject constructor(
    @ApplicationContext private val context: Context,
    @Named("Key Set Name") private val keySetName: String,
    @Named("Key Alias Name") private val keyAliasName: String,
    @PrefFileName private val prefName: String
) : StreamingAeadSource {

    /**
     * Stays null until a build succeeds; only the also block at the end of the getter sets it.
     */
    private var cachedStreamingAead: StreamingAead? = null

    // Builds the primitive from the keyset kept in shared preferences, wrapped by a keystore key when available.
    override val streamingAead: StreamingAead
        @Throws(IOException::class, GeneralSecurityException::class)
        get() = cachedStreamingAead ?: run {
            StreamingAeadConfig.register()
            val aesGcmHkdfStreamingTemplate = AesGcmHkdfStreamingKeyManager.aes128GcmHkdf4KBTemplate()
            val builder = AndroidKeysetManager.Builder()
                .withKeyTemplate(aesGcmHkdfStreamingTemplate)
                .withSharedPref(context, keySetName, prefName)
            val keyGenParameterSpec = KeyGenParameterSpec.Builder(
                keyAliasName,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(NativeCrypto.htr(3800))
                .setEncryptionPaddings(NativeCrypto.htr(3801))
                .setKeySize(256)
                .build()
            val masterKey = MasterKeyUtils
            if (masterKey.isEnabled) {
                val masterKeyUri =
                    masterKey.uriPrefix + MasterKeyUtils.KeyBuilder(context, keyAliasName)
                        .createKey(keyGenParameterSpec)
                        .createKey()
                        .keyUri
                builder.withMasterKeyUri(masterKeyUri)
            }
            builder
                .build()
                .keysetHandle
                .getPrimitive(StreamingAead::class.java)
                .also { cachedStreamingAead = it }
        }
}
