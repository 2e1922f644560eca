/*
 * Keeps a process-wide map from a filter string to one receiver and delivers results to the
 * receiver registered for an intent's action or for a given filter. The single instance is
 * reachable only through initialize and its three aliases, each of which overwrites the stored
 * context, so context is always set before registerReceiver attaches a receiver.
 */
package vng.com.sdk.internal

import android.content.Context
import android.content.Intent
import vng.com.sdk.internal.core.broadcastReceiver.BaseBroadcastReceiver

class BroadcastReceiverRegistry private constructor() {
    private val receivers = HashMap<String, BaseBroadcastReceiver<BroadcastResult<*>>>() // map action to receiver

    private lateinit var context: Context

    fun registerReceiver(receiver: BaseBroadcastReceiver<*>) {
        // A different receiver already under this filter is released and replaced; the new one is
        // then released, started and attached to the stored context, in that order.
        receivers.put(receiver.filter, receiver as BaseBroadcastReceiver<BroadcastResult<*>>)?.takeIf { it !== receiver }?.release()
        receiver.release()
        receiver.start()
        receiver.attach(context)
    }

    fun dispatchIntent(intent: Intent) {
        with(intent.action?.let { receivers[it] }) {
            this?.onData(BroadcastResult(intent))
        }
    }

    fun dispatchData(data: BroadcastResult<*>, filter: String) {
        with(receivers[filter]) {
            this?.onData(data)
            // Single-use ActivityResultReceivers are dropped right after their first delivery; a
            // filter with no receiver delivers nothing.
            if ((this as? ActivityResultReceiver<*>)?.isSingleUse == true) unregisterReceiver(this)
        }
    }

    fun dispatch(data: BroadcastResult<*>, filter: String) = dispatchData(data, filter)

    fun unregisterFilter(filter: String) {
        receivers[filter]?.release()
        receivers.remove(filter)
    }

    fun unregisterReceiver(receiver: BaseBroadcastReceiver<*>) {
        receiver.release()
        val key = receivers.entries.firstOrNull { it.value == receiver }?.key
        receivers.remove(key)
    }

    fun unregisterAll() {
        receivers.forEach {
            it.value.release()
        }
        receivers.clear()
    }

    companion object {
        private val instance = BroadcastReceiverRegistry()

        fun initialize(context: Context): BroadcastReceiverRegistry {
            instance.context = context
            return instance
        }

        fun getInstance(context: Context): BroadcastReceiverRegistry = initialize(context)

        fun from(context: Context): BroadcastReceiverRegistry = initialize(context)

        fun getInstanceFor(context: Context): BroadcastReceiverRegistry = initialize(context)
    }
}
