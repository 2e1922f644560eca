package vng.com.sdk.internal.core.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import vng.com.sdk.internal.BroadcastReceiverRegistry

/**
 * A receiver for the results sent under one action, [filter]. The registry starts it and attaches
 * it to a context, which registers it for that action; results then reach [onData], whether they
 * come as a broadcast or straight from the registry. Release unregisters it and stops it, so a
 * released receiver gets nothing more.
 */
abstract class BaseBroadcastReceiver<T>(val filter: String) : BroadcastReceiver() {
    protected var context: Context? = null
        private set

    private var started = false

    abstract fun onData(data: T)

    fun start() {
        started = true
    }

    fun attach(context: Context) {
        this.context = context
        val intentFilter = IntentFilter(filter)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(this, intentFilter)
        }
    }

    fun release() {
        started = false
        context?.let { runCatching { it.unregisterReceiver(this) } }
        context = null
    }

    /** A broadcast goes through the registry, which hands it to the receiver of its action. */
    override fun onReceive(context: Context, intent: Intent) {
        if (started) {
            BroadcastReceiverRegistry.initialize(context).dispatchIntent(intent)
        }
    }
}
