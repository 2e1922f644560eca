/*
 * Wraps a ShareType in SocialAction.SHARE_TO_SOCIAL and stores it as a Parcelable in a Bundle; an
 * instance can be passed as a (Bundle) -> Unit.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

class ShareToSocialBundleWriter(private val shareType: ShareType) :
    (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        writeToBundle(bundle)
    }

    fun writeToBundle(bundle: Bundle) {
        bundle.putParcelable(
            NativeCrypto.htr(11967),
            SocialAction.SHARE_TO_SOCIAL(shareType)
        )
    }
}
