/*
 * Serves the older Zalo profile lookup by asking PASS.getProfileSocial for the ZALO profile and
 * translating the SDK's reply back into the legacy types that existing callers expect.
 */
package vng.com.gtsdk.gtzalokit.social

import android.app.Activity
import vng.com.gtsdk.core.model.SocialUserInfo
import vng.com.gtsdk.core.social.SocialListener
import vng.com.sdk.PASS
import vng.com.sdk.core.enums.SocialType

@Deprecated(message = "GTZaloSocial will be remove", replaceWith = ReplaceWith("PASS", "vng.com.sdk.PASS"))
class GTZaloSocial {

    companion object {
        @JvmStatic
        @Deprecated("GTZaloSocial.getProfile will be remove", ReplaceWith("PASS.getProfile", "vng.com.sdk.PASS"))
        fun getProfile(act: Activity, listener: SocialListener<SocialUserInfo>) {
            PASS.getProfileSocial(SocialType.ZALO, object : vng.com.sdk.core.interfaces.SocialListener<vng.com.sdk.core.data.models.SocialUserInfo> {

                override fun onFail(message: String?) {
                    listener.onFail(message);
                }

                // The SDK hands back its own SocialUserInfo model, and toOldSocialUserInfo turns
                // it into the gtsdk core model the legacy listener is typed for. Failure and
                // cancel pass through untouched.
                override fun onSuccess(result: vng.com.sdk.core.data.models.SocialUserInfo) {
                    listener.onSuccess(result.toOldSocialUserInfo())
                }

                override fun onCancel() {
                    listener.onCancel()
                }
            })
        }
    }
}
