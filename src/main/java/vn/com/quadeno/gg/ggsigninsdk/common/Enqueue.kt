@file:JvmName("EnqueueCall")

package vn.com.quadeno.gg.ggsigninsdk.common

import retrofit2.Call
import retrofit2.Response

/**
 * The call form of Call.enqueue(onSuccess, onFailure).
 */
internal inline fun <reified T> enqueue(
    call: Call<T>,
    crossinline onSuccess: (Response<T>) -> Unit,
    crossinline onFailure: (Throwable) -> Unit
) = call.enqueue(onSuccess, onFailure)
