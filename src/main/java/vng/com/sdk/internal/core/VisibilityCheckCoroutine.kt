/*
 * Reads the current login state from the user repository and reports a visibility flag for guest
 * quick login to the listener.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.core.interfaces.CheckVisibilityQuickLoginAsGuestListener
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.core.helper.extensions.readBlocking

internal class VisibilityCheckCoroutine(
    private val listener: CheckVisibilityQuickLoginAsGuestListener,
    private val sdkCore: SdkCore,
) {
    suspend operator fun invoke() {
        val loginState: LoginState = sdkCore.userRepository.readBlocking()
        // The flag is true exactly when hasGuestLogins() is false, so any recorded guest login
        // hides it.
        listener.onVisibility(!loginState.hasGuestLogins())
    }
}
