package vng.com.sdk.internal

import android.util.Log

/**
 * The SDK's one logger; every line goes to android.util.Log. The tag defaults to this class's
 * name. [Logger] and [SdkLogger] are the same object under the names other files give it, and
 * [shared], [instance] and [logger] reach it from callers written against a holder.
 */
object Logger2 {
    private val defaultTag: String = Logger2::class.java.simpleName

    val shared: Logger2 get() = this
    val instance: Logger2 get() = this
    val logger: Logger2 get() = this

    /** Whether debug lines of the default tag reach the log. */
    fun isDebugEnabled(): Boolean = Log.isLoggable(defaultTag, Log.DEBUG)

    fun log(tag: String? = null, message: String?) = write(Log.INFO, tag, message)

    fun log(msg: String?) = write(Log.INFO, null, msg)

    fun l(msg: String?) = write(Log.INFO, null, msg)

    fun logMessage(message: String?) = write(Log.INFO, null, message)

    fun info(tag: String? = null, message: String?) = write(Log.INFO, tag, message)

    fun debug(tag: String? = null, message: String?) = write(Log.DEBUG, tag, message)

    fun d(tag: String? = null, string: String?) = write(Log.DEBUG, tag, string)

    fun logDebug(tag: String? = null, message: String?) = write(Log.DEBUG, tag, message)

    fun verbose(tag: String? = null, message: String?) = write(Log.VERBOSE, tag, message)

    fun logVerbose(tag: String? = null, message: String?) = write(Log.VERBOSE, tag, message)

    fun trace(tag: String? = null, message: String?) = write(Log.VERBOSE, tag, message)

    fun warning(tag: String? = null, message: String?) = write(Log.WARN, tag, message)

    fun error(tag: String? = null, message: String?) = write(Log.ERROR, tag, message)

    fun loge(tag: String? = null, message: String?) = write(Log.ERROR, tag, message)

    private fun write(priority: Int, tag: String?, message: String?) {
        Log.println(priority, tag ?: defaultTag, message.toString())
    }
}
