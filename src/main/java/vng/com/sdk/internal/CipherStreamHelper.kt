/*
 * Encrypts bytes into a caller's stream and decrypts a stream back into bytes through the
 * streaming AEAD of the injected source. Both directions always pass empty associated data, so a
 * ciphertext decrypts only when that same empty value is used.
 */
package vng.com.sdk.internal

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.GeneralSecurityException
import javax.inject.Inject

class CipherStreamHelper @Inject constructor(
    private val cipherProvider: vng.com.sdk.internal.StreamingAeadSource
) : vng.com.sdk.internal.StreamCipher {

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun encrypt(rawBytes: ByteArray, outputStream: OutputStream) {
        val inputStream = ByteArrayInputStream(rawBytes)
        val encryptedStream: OutputStream = cipherProvider.streamingAead
            .newEncryptingStream(outputStream, ByteArray(0))
        inputStream.copyTo(encryptedStream)
        // Closing the encrypting wrapper, not just copying into it, is what finishes the
        // ciphertext.
        encryptedStream.close()
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun decrypt(inputStream: InputStream): ByteArray {
        val encryptedStream: InputStream = cipherProvider.streamingAead
            .newDecryptingStream(inputStream, ByteArray(0))

        val output = ByteArrayOutputStream()
        // The whole plaintext is buffered in memory before it is returned.
        encryptedStream.copyTo(output)
        encryptedStream.close()
        return output.toByteArray()
    }
}
