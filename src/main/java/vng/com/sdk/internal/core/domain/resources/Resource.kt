package vng.com.sdk.internal.core.domain.resources

/**
 * Declared out T so that cases typed Nothing fit a Resource of any type.
 */
sealed class Resource<out T> {

        /** Nothing asked yet, or no network to ask; [IDLE] is the one instance. */
        class Idle<out T> private constructor() : Resource<T>() {
                companion object {
                        val IDLE: Idle<Nothing> = Idle()
                }
        }

        data class Success<T>(val code: Int = 1, val message: String? = "", val data: T) : Resource<T>()

        /**
         * httpCode is 0 unless one is given.
         */
        data class HttpFailure(val code: String, val error: String, val httpCode: Int = 0) : Resource<Nothing>() {
                constructor(code: String, message: String) : this(code, message, 0)

                fun getErrorText(): String = error
        }

        /**
         * Same fields as ServerError; only the type tells them apart.
         */
        data class ClientError(val code: String, val error: String) : Resource<Nothing>() {
                fun getErrorText(): String = error
        }
        data class ServerError(val code: String, val error: String) : Resource<Nothing>() {
                fun getErrorText(): String = error

                companion object {
                        /** A server error whose text may be missing; a missing text is empty. */
                        operator fun invoke(code: String, errorText: String?): ServerError =
                                ServerError(code, errorText.orEmpty())
                }
        }

        /** A request is running; [EMPTY] is the one instance. */
        class Empty<out T> private constructor() : Resource<T>() {
                companion object {
                        val EMPTY: Empty<Nothing> = Empty()
                }
        }

        data class MessageFailure(val message: String? = null) : Resource<Nothing>()
}
