package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource

/** The data of a successful resource; anything else is a caller error. */
object ResultUnwrapper {
    fun <T> unwrap(resource: Resource<T>): T = (resource as Resource.Success<T>).data
}

fun <T> Resource<T>.unwrap(): T = ResultUnwrapper.unwrap(this)

fun <T> Resource<T>.unwrapSuccess(): T = ResultUnwrapper.unwrap(this)
