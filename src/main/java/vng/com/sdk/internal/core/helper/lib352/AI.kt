/*
 * Binds SignatureSource to a native library: first access to the object runs the init block that
 * loads it, and each override hands its arguments unchanged to a native function and returns that
 * string.
 */
package vng.com.sdk.internal.core.helper.lib352

import app.guard.NativeCrypto
import vng.com.sdk.internal.SignatureSource

object AI: SignatureSource {
    init {
        // Runs once, on first access to the object; a load failure makes the object's
        // initialization fail.
        System.loadLibrary(NativeCrypto.decode(17719))
    }

    // Implemented in the native library loaded above.
    private external fun aIHelpSig(data: Array<String>): String
    private external fun ggcl(data: Array<String>): String
    private external fun latencyKey(): String
    private external fun policySig(data: Array<String>): String
    private external fun yml(data: Array<String>): String

    override fun helpSignature(data: Array<String>): String = aIHelpSig(data)
    override fun ggSignature(input: Array<String>): String = ggcl(input)
    override fun policySignature(data: Array<String>): String = policySig(data)
    override fun callYml(input: Array<String>): String = yml(input)
    override external fun prt(input: String): String
    fun fetchLatencyKey(): String = latencyKey()
}
