package vng.com.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * A callback to run with a store's value and the scope it runs in (IO when none is given).
 * Callers name the callback by its use (block, onSuccess, onEach, onData, request, completion,
 * after); the first one given is the one that runs.
 */
class CoroutineRequest<T>(
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    block: (suspend (T) -> Any?)? = null,
    onSuccess: (suspend (T) -> Any?)? = null,
    onEach: (suspend (T) -> Any?)? = null,
    onData: (suspend (T) -> Any?)? = null,
    request: (suspend (T) -> Any?)? = null,
    completion: (suspend (T) -> Any?)? = null,
    after: (suspend (T) -> Any?)? = null,
) {
    val callback: suspend (T) -> Any? =
        block ?: onSuccess ?: onEach ?: onData ?: request ?: completion ?: after ?: {}
}
