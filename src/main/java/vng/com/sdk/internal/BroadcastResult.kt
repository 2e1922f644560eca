/*
 * Carries an optional payload, an optional error message and optional extras, all defaulting to
 * null.
 */
package vng.com.sdk.internal

open class BroadcastResult<T>(
    val data: T? = null,
    val error: String? = null,
    val extras: HashMap<String, Any>? = null
)
