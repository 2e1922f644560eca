package vng.com.sdk.internal.core.helper.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** Emits value into this flow. */
suspend fun <T> MutableSharedFlow<T>.emitValue(value: T) = emit(value)

suspend fun <T> MutableSharedFlow<T>.emitSafely(value: T) = emitValue(value)

suspend fun <T> emit(flow: MutableSharedFlow<T>, value: T) = flow.emitValue(value)

suspend fun <T> emitTo(flow: MutableSharedFlow<T>, value: T) = flow.emitValue(value)

/** Emits every value, in order. */
suspend fun <T> emitAll(flow: MutableSharedFlow<T>, values: Iterable<T>) = values.forEach { flow.emitValue(it) }

/** Sets the state without suspending. */
fun <T> MutableStateFlow<T>.setValue(value: T) {
    this.value = value
}

/** Runs block on the main thread; a throwable it raises is logged, not thrown. */
fun launchSafely(block: suspend CoroutineScope.() -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        try {
            block()
        } catch (e: Throwable) {
            e.logException()
        }
    }
}

fun runInScope(block: suspend CoroutineScope.() -> Unit) = launchSafely(block)
