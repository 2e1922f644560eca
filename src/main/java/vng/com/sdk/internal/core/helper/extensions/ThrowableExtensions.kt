package vng.com.sdk.internal.core.helper.extensions

import android.util.Log
import vng.com.sdk.internal.Logger2

/** Writes this throwable, with its stack trace, to the SDK's log as an error. */
fun Throwable.logException() = Logger2.error(javaClass.simpleName, Log.getStackTraceString(this))

fun Throwable.logError() = logException()

fun Throwable.handleError() = logException()

fun Throwable.handleException() = logException()

fun Throwable.reportError() = logException()

fun Throwable.logThrowable() = logException()

@JvmName("logExceptionOf")
fun logException(throwable: Throwable) = throwable.logException()
