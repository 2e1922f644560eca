/*
 * Creates a ZingLoginHandler holding whatever credential is set at that moment, so credential must
 * be assigned before createHandler is called; the context is not used.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.zing

import android.content.Context

import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.SocialLoginHandler

class ZingAuthProvider : AuthProvider(){
    var credential: ZingCredential? = null
    override fun createHandler(context: Context): SocialLoginHandler {
        return ZingLoginHandler(credential)
    }
}
