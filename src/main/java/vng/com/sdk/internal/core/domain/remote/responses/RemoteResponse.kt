/*
 * Models a remote result as text, raw text or an error; only the error kinds pass an error code,
 * which can be null.
 */
package vng.com.sdk.internal.core.domain.remote.responses

sealed class RemoteResponse(open val value:String,open val errorCode:Int?=null){

    data class TextResponse(override val value:String):RemoteResponse(value)

    data class RawResponse(override val value:String):RemoteResponse(value)

    /**
     * Adds the HTTP status beside that code.
     */
    data class HttpErrorResponse(
        override val value: String,
        override val errorCode:Int?,
        val httpCode:Int
    ):RemoteResponse(value,errorCode)

    data class ErrorResponse(override val value:String,override val errorCode:Int?):RemoteResponse(value,errorCode)

}
