/*
 * Lets callers dispatch on a SocialAction by chaining these extensions. Each one runs its block
 * only when the receiver is the matching case, passing that case's payload, and returns the
 * receiver so the next handler can follow, as in action.onLogin {}.onSignOut {}.
 */
package vng.com.sdk.internal.core.ui.fragments.social

import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType

internal inline fun SocialAction.onGetProfile(action: () -> Unit) = apply {
    if (this is SocialAction.GET_PROFILE) action()
}

internal inline fun SocialAction.onGetFriends(action: (GetFriendsSocialType) -> Unit) = apply {
    if (this is SocialAction.GET_FRIENDS) action(friendsType)
}

/**
 * The LoginMode held by LOGIN is not handed to the block, unlike the other cases that carry data.
 */
internal inline fun SocialAction.onLogin(action: () -> Unit) = apply {
    if (this is SocialAction.LOGIN) action()
}

internal inline fun SocialAction.onInviteFriends(action: (InviteFriendsSocialType) -> Unit) = apply {
    if (this is SocialAction.INVITE_FRIENDS) action(inviteType)
}

internal inline fun SocialAction.onSignOut(action: () -> Unit) = apply {
    if (this is SocialAction.SIGN_OUT) action()
}

internal inline fun SocialAction.onShareToSocial(action: (ShareType) -> Unit) =apply {
    if (this is SocialAction.SHARE_TO_SOCIAL) action(socialShareType)
}
