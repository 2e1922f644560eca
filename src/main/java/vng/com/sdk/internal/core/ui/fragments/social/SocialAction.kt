/*
 * Lists the social operations a screen can be asked to perform as a sealed Parcelable hierarchy,
 * so an action can travel in a Bundle or saved state. Cases without data are objects.
 */
package vng.com.sdk.internal.core.ui.fragments.social

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.internal.core.data.models.LoginMode

sealed class SocialAction: Parcelable {
    @Parcelize
    internal data class LOGIN(val loginMode: LoginMode) : SocialAction()

    @Parcelize
    internal object GET_PROFILE : SocialAction()

    @Parcelize
    internal data class GET_FRIENDS(val friendsType: GetFriendsSocialType) : SocialAction()

    @Parcelize
    internal data class INVITE_FRIENDS(val inviteType: InviteFriendsSocialType) : SocialAction()

    @Parcelize
    internal object SIGN_OUT : SocialAction()

    @Parcelize
    internal data class SHARE_TO_SOCIAL(val socialShareType: ShareType) : SocialAction()

    /**
     * No on-extension handles NOTHING, so a chain of them runs no block for it.
     */
    @Parcelize
    internal object NOTHING : SocialAction()
}
