package vng.com.sdk.internal

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import app.guard.rhla

/**
 * Logs are grouped into batches keyed by a random UUID. Pending and sending batches are kept in
 * two separate maps.
 */
data class LogBatchQueue(
    private var pendingProcessQueue: ConcurrentHashMap<String, ConcurrentLinkedQueue<AnalyticLog>> = ConcurrentHashMap(),
    private var sendingProcessQueue: ConcurrentHashMap<String, ConcurrentLinkedQueue<AnalyticLog>> = ConcurrentHashMap(),
    private var p13Request: ArrayList<ParamMap> = ArrayList()
) : BaseModel<LogBatchQueue>() {
    /**
     * Returns this for chaining. The first log on an empty pending map opens the first batch.
     */
    fun addLog(log: AnalyticLog): LogBatchQueue {
        if (this.pendingProcessQueue.isEmpty()) {
            this.pendingProcessQueue[UUID.randomUUID().toString()] = ConcurrentLinkedQueue<AnalyticLog>().apply {
                add(log)
            }

            Logger2.l(msg = "${rhla.htr(7253)}${this.pendingProcessQueue.size}")

            return this
        }

        val lastQueue = this.pendingProcessQueue.entries.firstOrNull { it.value.size < 20 }

        // Each batch holds at most 20 logs; when every batch is full a new queue starts
        if (lastQueue == null) {
            this.pendingProcessQueue[UUID.randomUUID().toString()] =
                ConcurrentLinkedQueue<AnalyticLog>().apply { add(log) }

            Logger2.l(msg = "${rhla.htr(7256)}${this.pendingProcessQueue.size}")
            return this
        }
        // The chosen batch still has room, so the log joins it and no new key is created.
        lastQueue.value.add(log)

        Logger2.l(msg = "${rhla.htr(7257)}${this.pendingProcessQueue.size}${rhla.htr(7258)}${lastQueue.value.size}")

        return this
    }

    override fun getModelClass(): Class<LogBatchQueue> = LogBatchQueue::class.java

    fun getP13Request(): ArrayList<ParamMap> = this.p13Request

    /**
     * Returns the live map, not a copy, so callers' changes show up in this queue.
     */
    fun getPendingQueues(): ConcurrentHashMap<String, ConcurrentLinkedQueue<AnalyticLog>> =
        this.pendingProcessQueue

    /**
     * putAll writes the sending batches into a copy of the pending map and returns that copy. A shared
     * key ends up holding the sending batch.
     */
    fun getAllQueues() = ConcurrentHashMap(this.pendingProcessQueue).apply { putAll(this@LogBatchQueue.sendingProcessQueue) }

    fun getSendingQueues(): ConcurrentHashMap<String, ConcurrentLinkedQueue<AnalyticLog>> =
        this.sendingProcessQueue

    /**
     * Replaces the reference. Later changes to the passed map are seen here.
     */
    fun setPendingQueues(
        processQueue: ConcurrentHashMap<String, ConcurrentLinkedQueue<AnalyticLog>>
    ): LogBatchQueue {
        this.pendingProcessQueue = processQueue

        return this
    }

    fun setSendingQueues(
        processQueue: ConcurrentHashMap<String, ConcurrentLinkedQueue<AnalyticLog>>
    ): LogBatchQueue {
        this.sendingProcessQueue = processQueue

        return this
    }

    fun setP13Request(p13Request: ArrayList<ParamMap>): LogBatchQueue {
        this.p13Request = p13Request

        return this
    }
}
