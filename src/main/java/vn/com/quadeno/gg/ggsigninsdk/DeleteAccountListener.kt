package vn.com.quadeno.gg.ggsigninsdk

/**
 * Result of an account deletion.
 */
interface DeleteAccountListener {
    fun onSuccess()

    fun onError(errorCode: String, message: String)
}
