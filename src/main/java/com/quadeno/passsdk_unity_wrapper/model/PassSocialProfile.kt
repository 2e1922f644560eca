package com.quadeno.passsdk_unity_wrapper.model

import vng.com.sdk.core.data.models.SocialUserInfo

/** A social profile (the player's or a friend's) sent to Unity as JSON; missing values are empty. */
class PassSocialProfile(profile: SocialUserInfo) {
    private val userId: String = profile.userID ?: ""
    private val name: String = profile.name ?: ""
    private val email: String = profile.email ?: ""
    private val birthday: String = profile.birthday ?: ""
    private val gender: String = profile.gender ?: ""
    private val avatarUrl: String = profile.avatarImageURL ?: ""
}
