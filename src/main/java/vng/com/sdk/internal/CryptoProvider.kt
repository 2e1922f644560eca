package vng.com.sdk.internal

import java.io.InputStream
import java.io.OutputStream

/**
 * Encrypts bytes into a stream and decrypts a stream back into bytes. The encrypted stores write
 * and read their files through it.
 */
interface CryptoProvider {
    /** Writes the encrypted form of rawBytes to outputStream. */
    fun encrypt(rawBytes: ByteArray, outputStream: OutputStream)

    /** Reads all of inputStream and returns the plain bytes. */
    fun decrypt(inputStream: InputStream): ByteArray
}

/** The name CipherStreamHelper implements; the same contract as [CryptoProvider]. */
typealias StreamCipher = CryptoProvider
