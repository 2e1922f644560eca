/*
 * Wraps an AIHelpUserInfo in EmptyAction.SetAIHelpUserAction and stores it as a Parcelable, under
 * the shared EmptyAction key, in any Bundle it is invoked with.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction

class AiHelpUserInfoBundleWriter(private val userInfo: AIHelpUserInfo) :
    (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        writeToBundle(bundle)
    }

    fun writeToBundle(bundle: Bundle) {
        bundle.putParcelable(
            NativeCrypto.htr(2305),
            EmptyAction.SetAIHelpUserAction(userInfo)
        )
    }
}
