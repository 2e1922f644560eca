/*
 * Runtime exception built only through factory.create, which puts the error category, message,
 * filtered frames of the current call stack and the cause's full trace into one delimited message.
 * The constructor then appends the cause's own message, so getMessage carries both.
 */
package vng.com.sdk.internal

import app.guard.NativeCrypto.htr
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Private, so every instance comes from create. Blank parts are dropped: message "x" with a cause
 * whose message is blank gives just "x".
 */
class SdkException private constructor(
    exceptionType: ErrorCategory,
    message: String? = null,
    cause: Throwable? = null
) : RuntimeException(
    message?.takeIf { it.trim().isNotEmpty() }.orEmpty() +
        cause?.message?.takeIf { it.trim().isNotEmpty() }?.let { "${htr(8063)}$it" }.orEmpty(),
    cause
) {

    companion object factory {
        fun create(
            exceptionType: ErrorCategory,
            message: String? = null,
            cause: Throwable? = null
        ): SdkException {
            val stackTrace = formatStackTrace(captureStackTrace())
            val marker = htr(2650)
            val separator = htr(2651)
            // type, message, filtered call site and cause trace, each part only when not blank
            val customMessage = marker + exceptionType.name +
                message?.takeIf { it.trim().isNotEmpty() }?.let { separator + it }.orEmpty() +
                stackTrace.takeIf { it.trim().isNotEmpty() }?.let { separator + it }.orEmpty() +
                cause?.stackTraceToString()?.takeIf { it.trim().isNotEmpty() }?.let { separator + it }.orEmpty() +
                marker
            return SdkException(
                exceptionType = exceptionType,
                message = customMessage,
                cause = cause
            )
        }

        private fun captureStackTrace(): List<StackTraceElement> {
            // The frames come from a fresh Throwable, so they start inside captureStackTrace and
            // create. The filter keeps frames by file name and class name.
            val stackTrace = Throwable().stackTrace
            return stackTrace.filter { element ->
                element.fileName != htr(2645)
                        && element.className.contains(htr(2647))
            }
        }

        /**
         * Each frame goes on its own line after a prefix. flush moves PrintWriter's buffer into
         * the StringWriter before it is read.
         */
        private fun formatStackTrace(elements: List<StackTraceElement>): String {
            val writer = StringWriter()
            PrintWriter(writer).apply {
                elements.forEach { element ->
                    println("${htr(2642)}$element")
                }
                flush()
            }
            return writer.toString()
        }
    }
}
