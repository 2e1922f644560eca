/*
 * Wraps an InviteFriendsSocialType in SocialAction.INVITE_FRIENDS and stores it as a Parcelable in
 * a Bundle; an instance can be passed as a (Bundle) -> Unit.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

class InviteFriendsBundleWriter(private val type: InviteFriendsSocialType) :
    (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        writeToBundle(bundle)
    }

    fun writeToBundle(bundle: Bundle) {
        // ShareToSocialBundleWriter uses the same NativeCrypto.htr(11967) key, so both
        // SocialAction kinds share one Bundle entry.
        bundle.putParcelable(
            NativeCrypto.htr(11967),
            SocialAction.INVITE_FRIENDS(type)
        )
    }
}
