package vng.com.sdk.internal

import com.google.crypto.tink.StreamingAead

/**
 * Gives the streaming AEAD primitive that [CipherStreamHelper] encrypts and decrypts with.
 */
interface StreamingAeadSource {
    val streamingAead: StreamingAead
}
