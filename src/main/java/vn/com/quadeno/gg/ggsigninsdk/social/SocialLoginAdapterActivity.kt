/*
 * Hosts a single social sign-in attempt. newIntent packs a SocialSignInInfo into an Intent,
 * onCreate reads a SocialSignInInfo extra and passes this activity to SocialSignInManager.signIn,
 * and onActivityResult forwards the login result to the manager and then finishes. onDestroy
 * clears the manager's callback and listeners.
 */
package vn.com.quadeno.gg.ggsigninsdk.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.guard.NativeCrypto

internal class SocialLoginAdapterActivity : Activity() {

    companion object {
        init {
            NativeCrypto.pqvdq(SocialLoginAdapterActivity::class.java, 36589, 36589)
        }

        fun newIntent(context: Context, signInType: SocialSignInInfo) : Intent {
            return Intent(context, SocialLoginAdapterActivity::class.java)
                    .putExtra(NativeCrypto.htr(8580), signInType)
        }
        
        private val SOCIAL_TYPE: String? = null
    }

    private var opening = false
    private val openingKey = NativeCrypto.htr(14439)
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance finds the saved flag true and finishes instead of starting a second
        // login; on first launch there is no bundle, so the flag falls back to false.
        opening = savedInstanceState?.getBoolean(openingKey) ?: false
        if (opening) {
            finish()
            return
        }
        opening = true
        val signInInfo = intent.getParcelableExtra<SocialSignInInfo>(NativeCrypto.htr(14440))
        
        if (signInInfo != null) {
            SocialSignInManager.signIn(this, signInInfo)
        } else {
            finish()
        }

    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(openingKey, opening)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        SocialSignInManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes whatever the result was, since this activity exists only to receive one login
        // result.
        finish()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        SocialSignInManager.unregister()
    }
    
}
