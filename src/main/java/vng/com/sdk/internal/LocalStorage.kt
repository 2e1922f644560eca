/*
 * Stores and reads string preferences in the SDK's loginSession and loads asset files as text,
 * reaching both through SdkCore.SdkHolder.instance.
 */
package vng.com.sdk.internal

import app.guard.NativeCrypto
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import vng.com.sdk.internal.core.SdkCore

object LocalStorage{
    /**
     * Takes value before key, the reverse order of the putValue call it forwards to.
     */
    fun savePreference(value: String, key: String) {
        SdkCore.SdkHolder.instance.loginSession.putValue(key, value)
    }

    fun getPreference(key: String): String? {
        return SdkCore.SdkHolder.instance.loginSession.getString(key, null)
    }

    fun readAssetFile(filename: String): String {
        val bytes: ByteArray
        try {
            val `is`: InputStream = SdkCore.SdkHolder.instance.appContext.getAssets().open(filename)
            try {
                val size = `is`.available()
                bytes = ByteArray(size)
                val read = `is`.read(bytes)
                // A read of zero bytes, or -1 at end of stream, raises FILE_EMPTY with the
                // filename in the message.
                if (read <= 0) {
                    throw SdkException.factory.create(ErrorCategory.FILE_EMPTY, filename + NativeCrypto.htr(6785))
                }
            } finally {
                `is`.close()
            }
        } catch (e: IOException) {
            // I/O failures, such as a missing asset, become FILE_READ_ERROR with the original
            // exception as cause.
            throw SdkException.factory.create(ErrorCategory.FILE_READ_ERROR, cause = e)
        }
        val charset: Charset = Charset.forName(NativeCrypto.htr(6783))
        return String(bytes, charset)
    }

}
