package vng.com.sdk.internal

/**
 * The reflection helpers under the object name Kotlin callers use.
 */
object ReflectionUtils {
    fun isClassPresent(className: String): Boolean = vng.com.sdk.internal.isClassPresent(className)
}
