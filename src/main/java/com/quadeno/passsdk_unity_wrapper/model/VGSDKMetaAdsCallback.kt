package com.quadeno.passsdk_unity_wrapper.model

/**
 * Status starts at -1 and the info strings stay empty until assigned.
 */
class VGSDKMetaAdsCallback {
    var status: Int = -1
    var adInfo: String = ""
    var errorInfo: String = ""
}
