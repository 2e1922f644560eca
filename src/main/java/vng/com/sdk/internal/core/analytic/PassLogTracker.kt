/*
 * Buffers analytics events in an encrypted persistent store and uploads them in keyed batches
 * through a use case. Each dispatched event is appended to the store under a mutex, and a
 * debounced timer later moves the pending queues into the sending queues and flushes each batch in
 * turn. At startup, all queues read back from the store are cleared there and sent again. After
 * each upload the batch key is dropped from the sending queues, and on an HTTP, client or server
 * failure every log in the batch is dispatched again as a new event.
 */
package vng.com.sdk.internal.core.analytic

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.AnalyticLog
import vng.com.sdk.internal.LogBatchQueue
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.RepositoryBackedUseCase
import vng.com.sdk.internal.SearchRequest
import vng.com.sdk.internal.unwrap
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.readData
import vng.com.sdk.internal.core.helper.extensions.reportError
import vng.com.sdk.internal.core.helper.extensions.writeWith

/**
 * A single instance means one mutex guards the store and one debounce job exists for the whole
 * process.
 */
@Singleton
class PassLogTracker @Inject constructor(
    gameInfo: GameInfo,
    private val passLogUseCase: RepositoryBackedUseCase,
    private val trackingConfig: EncryptedDataStoreSerializer<LogBatchQueue>,
) : AnalyticsTracker(gameInfo) {

    /**
     * Only dispatchEvent launches in this scope; every other coroutine here starts in a fresh IO
     * scope.
     */
    private var scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the delayed reload of pending logs; each new event cancels and replaces it, so the
     * reload runs only after five quiet seconds.
     */
    private var job: Job? = null
    /**
     * Serialises every read-then-write of trackingConfig so that an addLog cannot slip between a
     * read and the write that replaces the same queues.
     */
    private val storeLock = Mutex()
    private val tag = NativeCrypto.decrypt(15111)

    init {
        // Startup recovery reads and clears under the lock, so no event logged in between is wiped
        // by the clearing writes.
        CoroutineScope(Dispatchers.IO).launch {
            val temp = ConcurrentHashMap<String, ConcurrentLinkedQueue<AnalyticLog>>()
            storeLock.withLock {
                val cache = trackingConfig.readData()
                for (entry in cache.getAllQueues()) {
                    val queue = ConcurrentLinkedQueue(entry.value)
                    temp[entry.key] = queue
                }
                Logger2.debug(tag, "${NativeCrypto.decrypt(17241)}${temp.size}")
                // Clear all caches
                trackingConfig.writeWith { it.setPendingQueues(ConcurrentHashMap()) }
                trackingConfig.writeWith { it.setSendingQueues(ConcurrentHashMap()) }
            }
            Logger2.debug(tag, "${NativeCrypto.decrypt(17242)}${temp.size}")

            // The recovered batches are written back into the sending queues by syncCache, so they
            // are stored again until each one is flushed.
            syncCache(temp)
        }
    }


    override fun getTrackingType(): TrackingType = TrackingType.PASS()

    override fun isValid() = true

    /**
     * A null map is treated as empty, and null values are skipped when params are copied.
     */
    override fun dispatchEvent(eventName: String, map: HashMap<String, Any>?) {
        scope.launch {
            Logger2.debug(tag, "${NativeCrypto.decrypt(17448)}$eventName")
            val params = hashMapOf<String, Any>()
            for (entry in (map ?: hashMapOf())) {
                entry.value?.let {  params.put(entry.key, it) }
            }
            val log = AnalyticLog(eventName = eventName, dataParams = params)
            // Cancels the previous timer early; the replacement below cancels again under the
            // monitor in case another event raced in.
            job?.cancel()
            sendLog(log)
            try {
                // reload the pending logs five seconds after the latest event
                val next = CoroutineScope(Dispatchers.IO).launch {
                    // Example: events at 0 s and 3 s cancel the first timer, so the reload runs at
                    // about 8 s.
                    delay(5000)
                    // Runs in its own scope, so once the delay has passed, a later cancel of job
                    // cannot stop a reload that has already started.
                    CoroutineScope(Dispatchers.IO).launch {
                        val temp = ConcurrentHashMap<String, ConcurrentLinkedQueue<AnalyticLog>>()
                        storeLock.withLock {
                            val cache = trackingConfig.readData()
                            for (entry in cache.getPendingQueues()) {
                                val queue = ConcurrentLinkedQueue(entry.value)
                                temp[entry.key] = queue
                            }
                            // Cleared inside the same lock as the read; logs added after the lock
                            // is released stay in the pending queues for the next reload.
                            trackingConfig.writeWith { it.setPendingQueues(ConcurrentHashMap()) }
                        }
                        syncCache(temp)
                    }
                }
                // Several dispatchEvent coroutines may run at once on the IO pool, so the swap of
                // job is guarded.
                synchronized(this@PassLogTracker) {
                    job?.cancel()
                    job = next
                }
            } catch (e: Exception) {
                Logger2.debug(tag, "${NativeCrypto.decrypt(17449)}${e.stackTraceToString()}")
                e.reportError()
            }
        }
    }

    private suspend fun sendLog(log: AnalyticLog) {
        storeLock.withLock { trackingConfig.writeWith { it.addLog(log) } }
    }

    // sync pending to sending queue
    private fun syncCache(queue: ConcurrentHashMap<String, ConcurrentLinkedQueue<AnalyticLog>>) {
        CoroutineScope(Dispatchers.IO).launch {
            storeLock.withLock {
                val cache: LogBatchQueue = trackingConfig.readData()
                val sendingQueues = cache.getSendingQueues()
                sendingQueues.putAll(queue)
                trackingConfig.writeWith {
                    it.setSendingQueues(sendingQueues)
                }
            }
            if (queue.size > 0) {
                do {
                    Logger2.debug(tag, "${NativeCrypto.decrypt(17438)}${queue.size}")
                    for (entry in queue.entries) {
                        queue.remove(entry.key)
                        flushLogs(entry)
                    }
                    Logger2.debug(tag, "${NativeCrypto.decrypt(17441)}${queue.size}")
                } while (queue.size > 0)
            }
        }
    }

    /**
     * Deletes the whole batch by key from the stored sending queues and persists the result,
     * whatever the upload outcome.
     */
    private suspend fun removeLogEntry(firstInLogs: Map.Entry<String, ConcurrentLinkedQueue<AnalyticLog>>) = storeLock.withLock {
        val cache: LogBatchQueue = trackingConfig.readData()
        val sendingQueues = cache.getSendingQueues()

        Logger2.debug(tag, "${NativeCrypto.decrypt(15113)}${sendingQueues.size}")

        sendingQueues.remove(firstInLogs.key)

        Logger2.debug(tag, "${NativeCrypto.decrypt(15114)}${sendingQueues.size}")

        trackingConfig.writeWith {
            it.setSendingQueues(sendingQueues)
        }
    }

    /**
     * Sends the batch as a list of JSON logs and waits for the flow's last emission as the final
     * result.
     */
    private suspend fun flushLogs(firstInLogs: Map.Entry<String, ConcurrentLinkedQueue<AnalyticLog>>) {

        Logger2.debug(tag, "${NativeCrypto.decrypt(15116)}${firstInLogs.value.size}")

        // send api to server
        val result = passLogUseCase
            .execute(SearchRequest(getGameInfo(), firstInLogs.value.map { it.toJson() }))
            .last()

        // Whether to pass the result (success or failure)
        removeLogEntry(firstInLogs)

        // Each failed log goes back through dispatchEvent with its null-free params, so it
        // re-enters the pending queue and restarts the five-second timer; a batch of three failed
        // logs makes three new events.
        if (result is Resource.HttpFailure) {
            val (error, code) = result
            Logger2.debug(tag, "${NativeCrypto.decrypt(15118)}${error}${NativeCrypto.decrypt(15117)}${firstInLogs.value.size}")
            // rollback LOGS for SENDING QUEUE
            for (log in firstInLogs.value) {
                val eventName = log.eventName
                val params = log.dataParams
                val newMap = HashMap<String, Any>()
                for (entry in params) {
                    entry.value?.let { newMap.put(entry.key, it) }
                }
                dispatchEvent(eventName, newMap)
            }
        }

        if (result is Resource.ClientError) {
            val (error, code) = result
            Logger2.debug(tag, "${NativeCrypto.decrypt(15118)}${error}${NativeCrypto.decrypt(15117)}${firstInLogs.value.size}")
            // rollback LOGS for SENDING QUEUE
            for (log in firstInLogs.value) {
                val eventName = log.eventName
                val params = log.dataParams
                val newMap = HashMap<String, Any>()
                for (entry in params) {
                    entry.value?.let { newMap.put(entry.key, it) }
                }
                dispatchEvent(eventName, newMap)
            }
        }

        if (result is Resource.ServerError) {
            val (error, code) = result
            Logger2.debug(tag, "${NativeCrypto.decrypt(15118)}${error}${NativeCrypto.decrypt(15117)}${firstInLogs.value.size}")
            // rollback LOGS for SENDING QUEUE
            for (log in firstInLogs.value) {
                val eventName = log.eventName
                val params = log.dataParams
                val newMap = HashMap<String, Any>()
                for (entry in params) {
                    entry.value?.let { newMap.put(entry.key, it) }
                }
                dispatchEvent(eventName, newMap)
            }
        }

        // A successful upload needs no further store changes, since the batch key has already been
        // removed.
        if (result is Resource.Success) {
            result.unwrap()
            Logger2.debug(tag, "${NativeCrypto.decrypt(15119)}${firstInLogs.value.size}")
        }
    }
}
