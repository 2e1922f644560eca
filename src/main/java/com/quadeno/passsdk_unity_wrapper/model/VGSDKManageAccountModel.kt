package com.quadeno.passsdk_unity_wrapper.model

/**
 * A manage-account event sent to Unity as JSON: [action] 0 closed, 1 account bound, 2 account
 * switched, with the user it left signed in.
 */
class VGSDKManageAccountModel {
    var action: Int = 0
    var userInfo: PassUserInfo? = null
}
