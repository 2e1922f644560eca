package vng.com.sdk.internal.core.helper.extensions

import java.util.UUID
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.core.helper.lib352.nH

/**
 * Checks of what a user types into the account forms. Each check gives null when the input
 * passes, otherwise the local error message (ErrorCode.LOCAL, as the input never reached a
 * server) whose extend code names the failing field; callers show it or throw it in a
 * LoginException.
 */
private object InputCheck {
    /** Extend codes of the failing field, numbered after SdkError's 1..33. */
    const val ACCOUNT = 34
    const val PASSWORD = 35
    const val CONFIRM_PASSWORD = 36
    const val USER_NAME = 37

    /** Shortest password accepted. */
    const val PASSWORD_MIN_LENGTH = 6

    fun error(field: Int): String = ErrorCode.LOCAL.message(ExtendInfo(field))
}

/**
 * An account is an email address; surrounding whitespace is ignored.
 */
fun validateAccount(account: String?): String? =
    if (account.isEmailAddress()) null else InputCheck.error(InputCheck.ACCOUNT)

fun String?.normalizeEmail(): String? = validateAccount(this)

/**
 * A user name must be given and hold no whitespace.
 */
fun String?.validateUserName(): String? =
    if (this != null && hasText() && none { it.isWhitespace() }) null
    else InputCheck.error(InputCheck.USER_NAME)

/**
 * A password must be given and be at least six characters long, whitespace not counted at its
 * ends.
 */
fun String?.validatePassword(): String? =
    if (this != null && trim().length >= InputCheck.PASSWORD_MIN_LENGTH) null
    else InputCheck.error(InputCheck.PASSWORD)

@JvmName("checkPassword")
fun validatePassword(password: String?): String? = password.validatePassword()

fun String?.normalizePassword(): String? = validatePassword()

/**
 * The confirmation must repeat the password exactly.
 */
fun String?.validateConfirmPassword(password: String?): String? =
    if (this == password) null else InputCheck.error(InputCheck.CONFIRM_PASSWORD)

@JvmName("checkConfirmPassword")
fun validateConfirmPassword(confirmPassword: String?, password: String?): String? =
    confirmPassword.validateConfirmPassword(password)

/**
 * The password as it is sent and signed: encoded by the native digest's string encoding.
 */
fun String.encodePassword(): String = nH.encodeString(this)

/**
 * A new random id for one request, so the signed values and the sent map can carry the same one.
 */
fun generateTransactionId(): String = UUID.randomUUID().toString()
