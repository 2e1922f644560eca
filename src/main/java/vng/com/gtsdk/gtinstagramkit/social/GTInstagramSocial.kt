/*
 * Keeps the older Instagram sharing entry points working by forwarding each request to
 * PASS.shareToSocial. Each method wraps the image URI in a ShareType and adapts the caller's gtsdk
 * SocialListener to the SDK's own listener interface. Results, failures and cancellations
 * therefore come back unchanged to the original listener.
 */
package vng.com.gtsdk.gtinstagramkit.social

import android.app.Activity
import android.net.Uri
import vng.com.gtsdk.core.social.SocialListener
import vng.com.sdk.PASS
import vng.com.sdk.core.data.models.ShareType

@Deprecated(message = "GTInstagramSocial will be remove", replaceWith = ReplaceWith("PASS", "vng.com.sdk.PASS"))
class GTInstagramSocial {

    companion object {

        /**
         * Sends the image as an Instagram feed post. The anonymous adapter relays onSuccess,
         * onFail and onCancel one for one, so a null failure message reaches the caller as null.
         */
        @JvmStatic
        @Deprecated("GTInstagramSocial.sharePhotoToFeed will be remove", ReplaceWith("PASS.shareToSocial", "vng.com.sdk.PASS"))
        fun sharePhotoToFeed(act: Activity?, imageURI: Uri, listener: SocialListener<String>) {
            PASS.shareToSocial(ShareType.InstagramPhotoFeed(imageURI), object : vng.com.sdk.core.interfaces.SocialListener<String> {
                override fun onFail(message: String?) {
                    listener.onFail(message);
                }

                override fun onSuccess(result: String) {
                    listener.onSuccess(result);
                }

                override fun onCancel() {
                    listener.onCancel();
                }
            })
        }

        /**
         * Follows the same path as sharePhotoToFeed, but chooses the InstagramPhotoStory share
         * type, so only the share target differs.
         */
        @JvmStatic
        @Deprecated("GTInstagramSocial.sharePhotoToStory will be remove", ReplaceWith("PASS.shareToSocial", "vng.com.sdk.PASS"))
        fun sharePhotoToStory(act: Activity, imageURI: Uri, listener: SocialListener<String>) {
            PASS.shareToSocial(ShareType.InstagramPhotoStory(imageURI), object : vng.com.sdk.core.interfaces.SocialListener<String> {
                override fun onFail(message: String?) {
                    listener.onFail(message);
                }

                override fun onSuccess(result: String) {
                    listener.onSuccess(result);
                }

                override fun onCancel() {
                    listener.onCancel();
                }
            })
        }
    }
}
