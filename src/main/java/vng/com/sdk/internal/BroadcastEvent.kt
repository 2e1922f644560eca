package vng.com.sdk.internal

import android.content.Intent

/**
 * A broadcast [Intent] handed to the registry's receivers as their data, the way
 * BroadcastReceiverRegistry.dispatchIntent wraps one.
 */
typealias BroadcastEvent = BroadcastResult<Intent>
