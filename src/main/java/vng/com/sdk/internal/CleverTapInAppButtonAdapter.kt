package vng.com.sdk.internal

import com.clevertap.android.sdk.InAppNotificationButtonListener
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener

/**
 * Bridges CleverTap's [InAppNotificationButtonListener] to the game's
 * [CleverTapInAppNotificationButtonListener]. Only instantiated when the CleverTap SDK is present at runtime.
 */
abstract class CleverTapInAppButtonAdapter : InAppNotificationButtonListener {
    /** The game's listener the button payload is forwarded to. */
    var listener: CleverTapInAppNotificationButtonListener? = null
}
