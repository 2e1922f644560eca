/*
 * Pairs an optional ExtendCode with a millisecond string; the Int constructor wraps a code.
 */
package vng.com.sdk.internal

data class ExtendInfo(
    val extendCode: ExtendCode? = null,
    val milliSeconds: String? = null) {
    constructor(code: Int) : this(ExtendCode(code))
}
