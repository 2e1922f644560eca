package vng.com.sdk.internal.core.domain.resources

/**
 * Declared out T so that cases typed Nothing fit a Resource of any type.
 */
sealed class Resource<out T> {

        object Idle : Resource<Nothing>()

        data class Success<T>(val code: Int, val message: String?, val data: T) : Resource<T>()

        /**
         * httpCode is 0 unless one is given.
         */
        data class HttpFailure(val code: String, val error: String, val httpCode: Int = 0) : Resource<Nothing>()

        /**
         * Same fields as ServerError; only the type tells them apart.
         */
        data class ClientError(val code: String, val error: String) : Resource<Nothing>()
        data class ServerError(val code: String, val error: String) : Resource<Nothing>()

        object Empty : Resource<Nothing>()

        data class MessageFailure(val message: String? = null) : Resource<Nothing>()
}
