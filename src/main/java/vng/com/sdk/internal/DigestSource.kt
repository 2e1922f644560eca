package vng.com.sdk.internal

/**
 * Digests and encodes values for requests and links; decodeString undoes encodeString. Implemented
 * natively by lib352.nH.
 */
interface DigestSource {
    fun digestArray(input: Array<String>): String
    fun encodeString(input: String): String
    fun decodeString(input: String): String
    fun combineKeys(key: String, input: String): String
    fun fetchLatencyKey(): String
}
