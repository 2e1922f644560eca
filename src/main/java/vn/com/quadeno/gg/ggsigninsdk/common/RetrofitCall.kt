/*
 * Lets callers pass two lambdas to enqueue. Every HTTP response, including error status codes,
 * goes to onSuccess, and transport or conversion failures go to onFailure.
 */
package vn.com.quadeno.gg.ggsigninsdk.common

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal inline fun <reified T> Call<T>.enqueue(crossinline onSuccess: (Response<T>) -> Unit, crossinline onFailure: (Throwable) -> Unit) = this.enqueue(object : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        onSuccess(response)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFailure(t)
    }
})
