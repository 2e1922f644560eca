package vng.com.sdk.internal

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import androidx.security.crypto.MasterKey
import com.google.crypto.tink.integration.android.AndroidKeystoreKmsClient

/**
 * The Android keystore key that wraps the stored keyset.
 */
object MasterKeyUtils {
    /** The scheme tink expects in front of a keystore key alias. */
    val uriPrefix: String = AndroidKeystoreKmsClient.PREFIX

    /**
     * True when the Android keystore can be opened. Without it (old devices, host tests) the
     * keyset is kept without a master key.
     */
    val isEnabled: Boolean by lazy {
        runCatching { AndroidKeystoreKmsClient() }.isSuccess
    }

    class KeyBuilder(context: Context, private val keyAlias: String) {
        private val builder = MasterKey.Builder(context, keyAlias)

        /** Uses spec for the key; its alias must be the one given to this builder. */
        fun createKey(spec: KeyGenParameterSpec): KeyBuilder {
            builder.setKeyGenParameterSpec(spec)
            return this
        }

        /** Creates the key in the keystore if it is not there yet. */
        fun createKey(): Key {
            builder.build()
            return Key(keyAlias)
        }
    }

    /** keyUri is the key's alias, to be put after [uriPrefix]. */
    class Key(val keyUri: String)
}
