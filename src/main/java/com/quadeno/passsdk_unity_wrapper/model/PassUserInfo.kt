package com.quadeno.passsdk_unity_wrapper.model

import vng.com.sdk.core.data.models.UserInfo

/**
 * The user sent to Unity as JSON. A null user (nothing signed in) leaves every field empty and the
 * channel 0.
 */
class PassUserInfo(userInfo: UserInfo?) {
    private val userId: String = userInfo?.userId ?: ""
    private val loginType: Int = userInfo?.loginCodeType() ?: 0
    private val sessionId: String = userInfo?.sessionId ?: ""
    private val socialId: String = userInfo?.socialID ?: ""
    private val displayName: String = userInfo?.displayName ?: ""
    private val email: String = userInfo?.email ?: ""
    private val avatarUrl: String = userInfo?.avatarUrl ?: ""
}
