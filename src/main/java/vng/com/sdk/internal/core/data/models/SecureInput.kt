/*
 * Collects what the user enters for a secure-account action: session ID, user name, password,
 * confirmation password and a SecureAccountDefaults type that starts at DEFAULT. All strings
 * default to empty and can never be null, so callers test for emptiness rather than null. The
 * class only stores values and does no comparison of password against confirmPassword.
 */
package vng.com.sdk.internal.core.data.models

import vng.com.sdk.internal.SecureAccountDefaults

class SecureInput(
    private var secureSessionID: String = "",
    private var userName: String = "",
    private var password: String = "",
    private var type: SecureAccountDefaults = SecureAccountDefaults.DEFAULT,
    private var confirmPassword: String = "") : ModelInfoImpl() {


    fun getConfirmPassword(): String {
        return confirmPassword
    }

    fun setConfirmPassword(confirmPassword: String) {
        this.confirmPassword = confirmPassword
    }

    fun setPassword(password: String) {
        this.password = password
    }

    fun getPassword(): String {
        return password
    }

    fun getSessionId(): String {
        return secureSessionID
    }

    fun setSessionId(sessionId: String) {
        this.secureSessionID = sessionId
    }

    fun getUserName(): String {
        return userName
    }

    fun setUserName(userName: String) {
        this.userName = userName
    }

    fun getType(): SecureAccountDefaults {
        return type
    }

    fun setType(type: SecureAccountDefaults) {
        this.type = type
    }
}
