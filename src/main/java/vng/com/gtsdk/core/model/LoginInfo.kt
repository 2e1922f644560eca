/*
 * Holds the deprecated LoginType constants. When the object is first initialized, its init block
 * passes the LoginType class and two numbers to NativeCrypto.pqvdq.
 */
package vng.com.gtsdk.core.model

import app.guard.NativeCrypto

@Deprecated(
    message = "LoginInfo will be remove",
    replaceWith = ReplaceWith(
        expression = "LoginInfo",
        imports = ["vng.com.sdk.core.data.models"]
    )
)
class LoginInfo {
    @Deprecated(
        message = "LoginType will be remove",
        replaceWith = ReplaceWith(
            expression = "LoginType",
            imports = ["vng.com.sdk.core.enums"]
        )
    )
    object LoginType {
        /**
         * Every constant is declared here with the same value 0, so these declarations alone do
         * not tell the login types apart.
         */
        const val Ciam = 0
        const val Zalo = 0
        const val Line = 0
        const val Guest = 0
        const val Google = 0
        const val Unknown = 0
        const val Facebook = 0
        const val Email = 0
        const val Apple = 0
        const val ZingID = 0

        // The actual constant values are filled in natively
        init {
            NativeCrypto.pqvdq(LoginType::class.java, 19972, 19981)
        }
    }
}
