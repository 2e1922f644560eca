/*
 * Always reports success: onSuccess gets the given credential, or ZingViaGGCredential when the
 * credential is null, so onError is never called here.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.zing

import vn.com.quadeno.gg.ggsigninsdk.social.ExternalCredential
import vn.com.quadeno.gg.ggsigninsdk.social.SocialLoginHandler

class ZingLoginHandler(private val credential: ZingCredential?) : SocialLoginHandler {

    override fun handle(onSuccess: (ExternalCredential) -> Unit, onError: (errorCode: String, message: String) -> Unit) {
        credential?.let {
            onSuccess(it)
        } ?: onSuccess(ZingViaGGCredential)
    }
}
