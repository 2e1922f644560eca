/*
 * Puts a GET_FRIENDS social action, carrying the social type given at construction, into a bundle
 * as a parcelable under one fixed key.
 */
package vng.com.sdk.internal.core

import android.os.Bundle
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction
import app.guard.rhla

class GetFriendsBundler(
    private val type: GetFriendsSocialType
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(
            rhla.htr(11967),
            SocialAction.GET_FRIENDS(type)
        )
    }
}
