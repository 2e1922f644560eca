package vng.com.sdk.internal.core.helper.extensions

/**
 * The string helpers under the object name some callers use.
 */
object StringExtensions {

    fun getString(resId: Int, vararg formatArgs: Any?): String = resourceText(resId, *formatArgs)

    fun isValidEmail(text: CharSequence?): Boolean = text.isEmailAddress()

    fun normalize(email: String?): String = email.normalize()

    /**
     * Runs [command] as a process and returns what it printed; a failure to start or read gives
     * an empty string.
     */
    fun executeCommand(command: String): String = try {
        val process = Runtime.getRuntime().exec(command)
        process.inputStream.bufferedReader().use { it.readText() }.also { process.waitFor() }
    } catch (ex: Exception) {
        ex.logException()
        ""
    }
}
