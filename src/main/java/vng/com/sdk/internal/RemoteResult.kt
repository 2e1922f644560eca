/*
 * The outcome of a remote call. getData gives the value and may throw GeneralSecurityException,
 * while error, getErrorCode and getErrorMessage describe a failure.
 */
package vng.com.sdk.internal

import java.security.GeneralSecurityException
import vng.com.sdk.internal.core.domain.remote.responses.RemoteResponse

interface RemoteResult<out T> {
    val error: RemoteResponse?

    @Throws(GeneralSecurityException::class)
    fun getData(): T

    fun getErrorCode(): Int

    fun getErrorMessage(): String

    val isSuccess: Boolean
}
