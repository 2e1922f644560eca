/*
 * Fills a Bundle with SocialAction.GET_PROFILE as a parcelable and the chosen SocialType as a
 * serializable, under two separate fixed keys, so both travel together.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction
import app.guard.rhla

class SocialProfileExtras(private val socialType: SocialType) : (Bundle) -> Unit {
    override fun invoke(params: Bundle) {
        params.putParcelable(rhla.htr(11967), SocialAction.GET_PROFILE)
        params.putSerializable(rhla.htr(11968), socialType)
    }
}
