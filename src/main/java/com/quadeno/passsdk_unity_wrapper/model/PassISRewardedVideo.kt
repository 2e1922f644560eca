/*
 * Mutable rewarded-video state holder; status starts at -1, strings empty.
 */
package com.quadeno.passsdk_unity_wrapper.model

class PassISRewardedVideo {
    var placement: String = ""
    var rewardedVideoStatus: Int = -1
    var adInfo: String = ""
    var message: String = ""
}
