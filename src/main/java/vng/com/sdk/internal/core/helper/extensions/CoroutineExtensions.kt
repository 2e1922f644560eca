package vng.com.sdk.internal.core.helper.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay as pause
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.toFormattedDate

/**
 * The store, flow and time helpers for callers that reach them through an object. Each member
 * calls the extension of the same job.
 */
object CoroutineExtensions {
    suspend fun <T> emitValue(flow: MutableSharedFlow<T>, value: T) = flow.emitValue(value)

    /** Republishes a use case's [Resource] item on this flow. */
    suspend fun <T> MutableSharedFlow<Resource<T>>.emitAsResource(value: Resource<T>) = emitValue(value)

    suspend fun <T> awaitValue(store: EncryptedDataStoreSerializer<T>): T = store.readValue()

    fun <T> currentValue(store: EncryptedDataStoreSerializer<T>): T = store.readBlocking()

    fun <T> execute(store: EncryptedDataStoreSerializer<T>, request: CoroutineRequest<T>) = store.execute(request)

    fun <T> withValue(store: EncryptedDataStoreSerializer<T>, request: CoroutineRequest<T>) = store.execute(request)

    /** Runs block on an IO coroutine (the scope a request runs in when none is given). */
    fun execute(block: suspend () -> Unit) = CoroutineScope(Dispatchers.IO).launch { block() }

    /** Writes what apply returns for the stored value, on an IO coroutine. */
    fun <T> execute(store: EncryptedDataStoreSerializer<T>, apply: suspend (T) -> T) = store.update(apply)

    fun <T> updateValue(
        store: EncryptedDataStoreSerializer<T>,
        update: suspend (T) -> T,
        request: CoroutineRequest<T> = CoroutineRequest(),
    ) = store.update(update, request)

    fun <A, B> combine(
        first: EncryptedDataStoreSerializer<A>,
        second: EncryptedDataStoreSerializer<B>,
        block: suspend (A, B) -> Unit,
    ) = first.combineWith(second, block)

    /** What block returns, or what fallback returns when block throws. */
    fun <T> tryOrDefault(block: () -> T, fallback: () -> T): T = try {
        block()
    } catch (e: Exception) {
        fallback()
    }

    fun logException(throwable: Throwable) = throwable.logException()

    /**
     * Runs block, and runs it again, [delay] seconds later, while filter says its result is to be
     * tried again (the repositories' filters say so for anything but Success). No new run starts
     * once [timeout] milliseconds would have passed; the last result is returned.
     */
    suspend fun <T> runFiltered(
        delay: Int = 1,
        timeout: Long = 10000,
        filter: (T) -> Boolean,
        block: suspend () -> T,
    ): T {
        val start = System.currentTimeMillis()
        var result = block()
        while (filter(result) && System.currentTimeMillis() - start + delay * 1000L < timeout) {
            pause(delay * 1000L)
            result = block()
        }
        return result
    }

    /** The current time in whole seconds. */
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    fun currentTimestamp(): String = currentTimeSeconds().toString()

    fun timestamp(): String = currentTimestamp()

    /** The current date and time in the default zone, e.g. 2024-03-05 14:07:09. */
    fun currentDateTime(): String = System.currentTimeMillis().toFormattedDate()
}
