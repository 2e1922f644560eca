package vng.com.sdk.internal.core.helper.extensions

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer

/*
 * Reading and writing the encrypted stores. Callers use several names for the same job: each
 * job is written once and the other names call it.
 */

/**
 * A copy of the stored value (the default one when nothing is stored yet): readers change what
 * they read (the log queue's batches), and DataStore forbids changing its own value.
 */
suspend fun <T> EncryptedDataStoreSerializer<T>.readValue(): T = copyOf(getDataStore().data.first())

/** A copy of [value] made through the store's serializer (written, then read back). */
private suspend fun <T> EncryptedDataStoreSerializer<T>.copyOf(value: T): T =
    readFrom(java.io.ByteArrayOutputStream().also { writeTo(value, it) }.toByteArray().inputStream())

suspend fun <T> EncryptedDataStoreSerializer<T>.readData(): T = readValue()

suspend fun <T> EncryptedDataStoreSerializer<T>.readSettings(): T = readValue()

suspend fun <T> EncryptedDataStoreSerializer<T>.getSettings(): T = readValue()

suspend fun <T> EncryptedDataStoreSerializer<T>.await(): T = readValue()

suspend fun <T> EncryptedDataStoreSerializer<T>.first(): T = readValue()

suspend fun <T> EncryptedDataStoreSerializer<T>.awaitValue(): T = readValue()

@JvmName("awaitValueOf")
suspend fun <T> awaitValue(store: EncryptedDataStoreSerializer<T>): T = store.readValue()

/** The stored value, blocking the calling thread while it is read. */
fun <T> EncryptedDataStoreSerializer<T>.readBlocking(): T = runBlocking { readValue() }

fun <T> EncryptedDataStoreSerializer<T>.readValueBlocking(): T = readBlocking()

fun <T> EncryptedDataStoreSerializer<T>.firstBlocking(): T = readBlocking()

fun <T> EncryptedDataStoreSerializer<T>.currentValue(): T = readBlocking()

/**
 * Replaces the stored value by what update returns for it, and returns the new value. Many updates
 * change the value they are given and return it; DataStore forbids changing its own copy, so update
 * gets a copy made through the store's serializer.
 */
suspend fun <T> EncryptedDataStoreSerializer<T>.updateValue(update: suspend (T) -> T): T =
    getDataStore().updateData { current -> update(copyOf(current)) }

suspend fun <T> EncryptedDataStoreSerializer<T>.updateData(update: suspend (T) -> T): T = updateValue(update)

suspend fun <T> EncryptedDataStoreSerializer<T>.writeWith(update: suspend (T) -> T): T = updateValue(update)

/** Writes the value built by create, whatever was stored before (the migration's first write). */
suspend fun <T> EncryptedDataStoreSerializer<T>.new(create: suspend () -> T): T = updateValue { create() }

/** Reads the stored value in the request's scope and runs its callback with it. */
fun <T> EncryptedDataStoreSerializer<T>.execute(request: CoroutineRequest<T>) {
    request.scope.launch { request.callback(readValue()) }
}

fun <T> EncryptedDataStoreSerializer<T>.withStore(request: CoroutineRequest<T>) = execute(request)

fun <T> EncryptedDataStoreSerializer<T>.withData(request: CoroutineRequest<T>) = execute(request)

fun <T> EncryptedDataStoreSerializer<T>.readData(request: CoroutineRequest<T>) = execute(request)

fun <T> EncryptedDataStoreSerializer<T>.runRequest(request: CoroutineRequest<T>) = execute(request)

fun <T> EncryptedDataStoreSerializer<T>.runCoroutine(request: CoroutineRequest<T>) = execute(request)

fun <T> EncryptedDataStoreSerializer<T>.launchRequest(request: CoroutineRequest<T>) = execute(request)

/** Writes what update returns, then runs the request's callback with the new value. */
fun <T> EncryptedDataStoreSerializer<T>.launchRequest(update: suspend (T) -> T, request: CoroutineRequest<T>) =
    update(update, request)

fun <T> EncryptedDataStoreSerializer<T>.enqueueResponseCallableTask(request: CoroutineRequest<T>) = execute(request)

/** Runs block with the stored value on an IO coroutine. */
fun <T> EncryptedDataStoreSerializer<T>.useStore(block: suspend (T) -> Unit) =
    execute(CoroutineRequest(block = block))

/** Runs the request's callback with every value the store holds, the current one first. */
fun <T> EncryptedDataStoreSerializer<T>.observe(request: CoroutineRequest<T>) {
    request.scope.launch { getDataStore().data.collect { request.callback(it) } }
}

fun <T> EncryptedDataStoreSerializer<T>.collectProvider(request: CoroutineRequest<T>) = observe(request)

/**
 * Writes what update returns on the request's scope, then runs the request's callback, if any,
 * with the new value.
 */
fun <T> EncryptedDataStoreSerializer<T>.update(
    update: suspend (T) -> T,
    request: CoroutineRequest<T> = CoroutineRequest(),
) {
    request.scope.launch { request.callback(updateValue(update)) }
}

/** [update] with no request, so a trailing lambda is the update itself. */
fun <T> EncryptedDataStoreSerializer<T>.update(update: suspend (T) -> T) = update(update, CoroutineRequest())

fun <T> EncryptedDataStoreSerializer<T>.updateStore(
    update: suspend (T) -> T,
    request: CoroutineRequest<T> = CoroutineRequest(),
) = update(update, request)

fun <T> EncryptedDataStoreSerializer<T>.launchUpdate(request: suspend (T) -> T) = update(request)

fun <T> EncryptedDataStoreSerializer<T>.launchWithCoroutine(update: suspend (T) -> T) = update(update)

fun <T> EncryptedDataStoreSerializer<T>.runWithStore(update: suspend (T) -> T) = update(update)

fun <T> EncryptedDataStoreSerializer<T>.withDataStore(update: suspend T.() -> T) = update(update)

fun <T> updateData(
    store: EncryptedDataStoreSerializer<T>,
    update: suspend (T) -> T,
    request: CoroutineRequest<T> = CoroutineRequest(),
) = store.update(update, request)

/** Runs block with the values of both stores once both are read. */
fun <A, B> EncryptedDataStoreSerializer<A>.combineWith(
    other: EncryptedDataStoreSerializer<B>,
    block: suspend (A, B) -> Unit,
) = useStore { first -> block(first, other.readValue()) }

fun <A, B> EncryptedDataStoreSerializer<A>.zipWith(
    other: EncryptedDataStoreSerializer<B>,
    block: suspend (A, B) -> Unit,
) = combineWith(other, block)
