/*
 * Holds an ad callback's status, ad info and error text; status and ad info change only through
 * the two setters.
 */
package com.quadeno.passsdk_unity_wrapper.model

class VGSDKMetaAdsCallback {
    private var status: Int = -1
    private var adInfo: String = ""
    var errorInfo: String = ""

    fun setStatus(status: Int) {
        this.status = status
    }

    fun setAdInfo(adInfo: String) {
        this.adInfo = adInfo
    }
}
