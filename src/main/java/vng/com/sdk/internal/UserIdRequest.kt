/*
 * Request value holding one user id, read through getUserId.
 */
package vng.com.sdk.internal

internal class UserIdRequest(private val userId: String) : WrappedRequestValue() {
    fun getUserId(): String {
        return userId
    }
}
