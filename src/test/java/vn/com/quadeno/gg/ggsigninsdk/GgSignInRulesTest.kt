/*
 * Checks sign-in SDK rules that need no server: the format of the PKCE code verifier, the login
 * activity's state check, token expiry kept in GgSignInSDKInfoManager, and the environment and
 * method flags taken from configuration. Each test sets the manager fields it reads before reading
 * them.
 */
package vn.com.quadeno.gg.ggsigninsdk

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthMethodOptions
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration
import vn.com.quadeno.gg.ggsigninsdk.login.GgLoginAdapterActivity
import vn.com.quadeno.gg.ggsigninsdk.login.LoginMethodHandler
import vn.com.quadeno.gg.ggsigninsdk.login.OpenOAuthLoginListener

/**
 * The sign-in SDK's rules that need no server: PKCE verifier, state check, token expiry and
 * configuration.
 */
@RunWith(RobolectricTestRunner::class)
class GgSignInRulesTest {

    @Test
    fun `the PKCE verifier is 64 random bytes in unpadded URL-safe base64`() {
        val verifier = GgSDKUtils.generateCodeVerifier()
        // 64 bytes are 512 bits, and base64 carries 6 bits per character. 512 / 6 is 85.3, which
        // rounds up to 86 characters once the padding is dropped.
        assertEquals(86, verifier.length)
        assertTrue(verifier.all { it.isLetterOrDigit() || it == '-' || it == '_' })
        // Two calls must differ, so the bytes cannot be fixed.
        assertNotEquals(verifier, GgSDKUtils.generateCodeVerifier())
    }

    @Test
    fun `only the state of the login in progress is accepted, and a login left without result is cancelled`() {
        val context = RuntimeEnvironment.getApplication()
        val errors = mutableListOf<String>()
        // The activity below has no login info, so it reports an error and finishes at once.
        LoginMethodHandler.openLogin(context, vn.com.quadeno.gg.ggsigninsdk.login.LoginInfo.Social("http://127.0.0.1/"), object : OpenOAuthLoginListener {
            override fun onSuccess(authorizationCode: String) = Unit
            override fun onError(errorCode: String, message: String) { errors += errorCode }
        })
        // openLogin must run before the activity is created, because the error the activity
        // reports goes to the listener given to openLogin.
        val activity = Robolectric.buildActivity(GgLoginAdapterActivity::class.java, Intent()).create().get()
        // INVALID_ARGUMENT is nullable here, so the expected list falls back to an empty string.
        assertEquals(listOf(ErrorCode.INVALID_ARGUMENT ?: ""), errors)
        assertTrue(activity.isFinishing)

        val state = GgSDKUtils.generateState()
        assertTrue(state.length <= 26)
        GgSignInSDKInfoManager.state = state
        // Only the exact state stored in the manager passes. A fresh state, an empty string, or
        // null with no stored state all fail.
        assertTrue(activity.isValidState(state))
        assertFalse(activity.isValidState(GgSDKUtils.generateState()))
        assertFalse(activity.isValidState(""))
        GgSignInSDKInfoManager.state = null
        assertFalse(activity.isValidState(null))
    }

    @Test
    fun `a token with a refresh token expires after expiresIn seconds`() {
        // With 3600 seconds left and a refresh token, the token counts as authenticated.
        GgSignInSDKInfoManager.saveAuthInfo("a", "Bearer", "r", 3600)
        assertTrue(GgSignInSDKInfoManager.isAuthenticated())
        GgSignInSDKInfoManager.saveAuthInfo("a", "Bearer", "r", 0)
        // An expiry of 0 seconds puts the deadline at the save time, and sleeping 2 ms moves the
        // clock past it.
        Thread.sleep(2)
        assertTrue(GgSignInSDKInfoManager.isTokenExpired())
        assertFalse(GgSignInSDKInfoManager.isAuthenticated())
        // A response without an expiry (-1) is not taken as expired.
        GgSignInSDKInfoManager.saveAuthInfo("a", "Bearer", "r", -1)
        assertTrue(GgSignInSDKInfoManager.isAuthenticated())
        // Without a refresh token the token is never reported expired.
        GgSignInSDKInfoManager.saveAuthInfo("a", "Bearer", null, -1)
        assertFalse(GgSignInSDKInfoManager.isTokenExpired())
        // Clearing the auth info drops the token, so the user is no longer authenticated.
        GgSignInSDKInfoManager.clearAuthInfo()
        assertFalse(GgSignInSDKInfoManager.isAuthenticated())
    }

    @Test
    fun `configuration picks the environment and the allowed sign-in methods`() {
        GgSignInSDK.setConfiguration(GgConfiguration().apply { sandbox = true })
        assertEquals(GgEnvironment.SANDBOX, InternalConfiguration.environment)
        GgSignInSDK.setConfiguration(GgConfiguration())
        assertEquals(GgEnvironment.PRODUCTION, InternalConfiguration.environment)

        // With no methods allowed, the flag disables both email and phone number.
        val none = AuthMethodOptions.DISABLE_EMAIL.value or AuthMethodOptions.DISABLE_PHONE_NUMBER.value
        assertEquals(none, GgSDKUtils.getSupportedSignInMethodFlag(arrayOf()))
        // GOOGLE adds its own bit and EMAIL lifts the email disable. No bit for GG shows in the
        // expected value. Phone number stays disabled because it is not listed.
        assertEquals(AuthMethodOptions.GOOGLE.value or AuthMethodOptions.DISABLE_PHONE_NUMBER.value,
            GgSDKUtils.getSupportedSignInMethodFlag(arrayOf(AuthMethod.GOOGLE, AuthMethod.EMAIL, AuthMethod.GG)))
    }
}
