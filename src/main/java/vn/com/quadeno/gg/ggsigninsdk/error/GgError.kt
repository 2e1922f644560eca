package vn.com.quadeno.gg.ggsigninsdk.error

/**
 * An error code and message handed to a listener's onError.
 */
class GgError(val code: String, val message: String)
