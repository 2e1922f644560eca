package vng.com.sdk.internal

/**
 * Signs request values; each signature covers its inputs in the order given. Implemented natively
 * by lib352.AI.
 */
interface SignatureSource {
    fun helpSignature(data: Array<String>): String
    fun ggSignature(input: Array<String>): String
    fun policySignature(data: Array<String>): String
    fun callYml(input: Array<String>): String
    fun prt(input: String): String
}
