package vng.com.sdk.internal

import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.broadcastReceiver.BaseBroadcastReceiver

/**
 * Posts results to, and (un)registers receivers with, the BroadcastReceiverRegistry bound to the
 * SDK's application context. [holder] is the SDK access path of the caller and [tag] names the
 * caller; neither changes where a result goes: only the event a result is posted under does.
 */
internal class LoginEventBus private constructor(
    private val holder: Any,
    private val tag: String,
    private val registry: BroadcastReceiverRegistry.Companion,
) {
    private val receivers: BroadcastReceiverRegistry
        get() = registry.initialize(SdkCore.getInstance().appContext)

    /** Delivers [result] to the receiver registered under [event], if any. */
    fun post(result: BroadcastResult<*>, event: String) {
        receivers.dispatchData(result, event)
    }

    /** [post] under the name the ad listeners use. */
    fun postResult(result: BroadcastResult<*>, event: String) = post(result, event)

    fun register(receiver: BaseBroadcastReceiver<*>) {
        receivers.registerReceiver(receiver)
    }

    fun unregister(receiver: BaseBroadcastReceiver<*>) {
        receivers.unregisterReceiver(receiver)
    }

    companion object {
        fun getInstance(holder: Any, tag: String, registry: BroadcastReceiverRegistry.Companion) =
            LoginEventBus(holder, tag, registry)

        fun obtain(holder: Any, tag: String, registry: BroadcastReceiverRegistry.Companion) =
            getInstance(holder, tag, registry)

        fun subscribe(holder: Any, tag: String, registry: BroadcastReceiverRegistry.Companion) =
            getInstance(holder, tag, registry)
    }
}

/** The bus the Meta ad listeners post their AdResult on. */
internal fun resultPoster(holder: Any, tag: String, registry: BroadcastReceiverRegistry.Companion) =
    LoginEventBus.getInstance(holder, tag, registry)
