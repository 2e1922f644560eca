/*
 * Binds DigestSource to a native library: the init block loads it on first access to the object,
 * and each override forwards its arguments directly to a private native function and returns the
 * result.
 */
package vng.com.sdk.internal.core.helper.lib352

import app.guard.NativeCrypto
import vng.com.sdk.internal.DigestSource

object nH: DigestSource {
    init {
        // Runs once per process; if loading fails, the object's initialization fails.
        System.loadLibrary(NativeCrypto.decode(3925))
    }

    // Implemented in the native library loaded above.
    private external fun a(input: String): String
    private external fun b(input: Array<String>): String
    private external fun c(input: String): String
    private external fun f(key: String, input: String): String
    private external fun latencyKey(): String

    override fun digestArray(input: Array<String>): String = b(input)
    override fun encodeString(input: String): String = a(input)
    override fun decodeString(input: String): String = c(input)
    override fun combineKeys(key: String, input: String): String = f(key, input)
    override fun fetchLatencyKey(): String = latencyKey()
}
