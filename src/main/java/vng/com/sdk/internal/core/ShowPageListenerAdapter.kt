/*
 * Lets a UserNotificationListener serve as a ShowPageListener by forwarding completion and errors,
 * including a null error, unchanged.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.UserNotificationListener

class ShowPageListenerAdapter(
    private val listener: UserNotificationListener
) : ShowPageListener {
    override fun onComplete() {
        listener.onComplete()
    }

    override fun onError(error: Error?) {
        listener.onError(error)
    }
}
