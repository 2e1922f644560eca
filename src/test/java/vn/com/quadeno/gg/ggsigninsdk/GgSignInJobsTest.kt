/*
 * Runs the sign-in SDK's network flows end to end against an SdkServer on SdkTestHost's identity
 * port: play-now guest sign-in with profile, refresh, revoke and validation, the web login, the
 * code exchange, guest binding and deletion, and the batched event upload. Every test calls start
 * first and stop runs after it. The result helper turns a listener's answer into one value and
 * waits on SdkTestHost.await until it arrives. The server's recorded request bodies are what the
 * tests check for sent fields and batches.
 */
package vn.com.quadeno.gg.ggsigninsdk

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import standin.server.SdkServer
import vn.com.quadeno.gg.ggsigninsdk.analytics.GgAnalytics
import vn.com.quadeno.gg.ggsigninsdk.api.model.AccessTokenValidationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.Profile
import vn.com.quadeno.gg.ggsigninsdk.api.open.listener.GetProfileListener
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSDKService
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.listener.RevokeAccessTokenListener
import vn.com.quadeno.gg.ggsigninsdk.playnow.PlayNowService
import vn.com.quadeno.gg.ggsigninsdk.qos.QosLogger
import vng.com.sdk.SdkTestHost

/**
 * The GG sign-in SDK against its identity service, the server stand-in on the port its domains
 * name (stubs/app/guard/strings.properties).
 */
@RunWith(RobolectricTestRunner::class)
class GgSignInJobsTest {
    /**
     * This is set only by start. Every test must call start, because stop reads it and reading an
     * uninitialized lateinit throws.
     */
    private lateinit var identity: SdkServer

    @After
    fun stop() {
        identity.close()
        SdkTestHost.stop()
    }

    private fun start() {
        SdkTestHost.start()
        // The port is read from the started host, so SdkTestHost.start must come first. The SDK is
        // initialized only after the server is open.
        identity = SdkServer(SdkTestHost.identityPort)
        GgSignInSDK.initialize(RuntimeEnvironment.getApplication())
    }

    /** Runs call and waits for the value its listener reports (an error as "error <code>"). */
    private fun result(call: ((Any) -> Unit) -> Unit): Any {
        // Null means no answer yet, so a listener that reported null would leave the await below
        // waiting.
        var result: Any? = null
        // The call gets the setter and hands it to its listener, and await polls until the
        // listener has used it.
        call { result = it }
        SdkTestHost.await { result != null }
        return result!!
    }

    /**
     * Success and error go to the same report. A caller tells them apart by type: an
     * AuthenticationResult, or a string "error <code>".
     */
    private fun oauth(report: (Any) -> Unit) = object : OAuthCompleteListener {
        override fun onSuccess(result: AuthenticationResult) = report(result)
        override fun onError(errorCode: String, message: String) = report("error $errorCode")
    }

    @Test
    fun `G1 a play-now sign-in of the manifest's app gets tokens, then the profile, a refresh and a revoke`() {
        start()
        assertEquals("gg-app", GgSignInSDK.getAppId())
        val tokens = result { GgSignInSDK.authenticateGuestAccount(arrayOf(), listener = oauth(it)) } as AuthenticationResult
        assertEquals(tokens.accessToken, GgSignInSDK.getAccessToken())
        // The token request is found as the received body that carries codeVerifier, and its
        // clientId must be the app id read above.
        assertEquals("gg-app", identity.received().first { it.containsKey("codeVerifier") }["clientId"])

        val profile = result {
            GgSignInSDK.getProfile("Bearer", tokens.accessToken!!, object : GetProfileListener {
                override fun onSuccess(profile: Profile) = it(profile)
                override fun onError(errorCode: String, message: String) = it("error $errorCode")
            })
        } as Profile
        assertEquals(tokens.userId, profile.userId)
        // A play-now sign-in is a guest sign-in, so the profile must say so.
        assertEquals(true, profile.isGuest)

        val refreshed = result { GgSDKOpenApi.refreshToken(tokens.refreshToken!!, oauth(it)) } as AuthenticationResult
        // A refresh must hand out a new access token, not the old one.
        assertNotEquals(tokens.accessToken, refreshed.accessToken)
        assertEquals("revoked", result {
            GgSDKOpenApi.revokeAccessToken(refreshed.accessToken!!, object : RevokeAccessTokenListener {
                override fun onSuccess() = it("revoked")
                override fun onError(errorCode: String, message: String) = it("error $errorCode")
            })
        })
        // After the revoke, validating the same token is expected to succeed as a call but report
        // the token as not active.
        val check = result {
            GgSDKOpenApi.validateAccessToken(refreshed.accessToken!!, object : CheckAccessTokenListener {
                override fun onSuccess(result: AccessTokenValidationResult) = it(result)
                override fun onError(errorCode: String, message: String) = it("error $errorCode")
            })
        } as AccessTokenValidationResult
        assertEquals(false, check.active)
    }

    @Test
    fun `a GG login opens the login page in the web view and exchanges the code of its redirect`() {
        start()
        var result: Any? = null
        // authenticate returns before the sign-in ends. The listener answers only after
        // signInOnLoginPage acts on the login page and the code of the redirect is exchanged.
        GgSignInSDK.authenticate(arrayOf(), listener = oauth { result = it })
        SdkTestHost.signInOnLoginPage()
        SdkTestHost.await { result != null }
        assertEquals(GgSignInSDK.getAccessToken(), (result as AuthenticationResult).accessToken)
    }

    @Test
    fun `a code is exchanged only with the verifier of its challenge`() {
        start()
        // Login info is made first, then a code is got, and only then is the verifier replaced.
        // The exchange below therefore sends a verifier that does not match the challenge behind
        // the code.
        GgSignInSDKInfoManager.generateLoginInfo(GuestAuthConfiguration(), arrayOf())
        val code = result { PlayNowService().login({}, it, oauth(it)) } as String
        GgSignInSDKInfoManager.codeVerifier = GgSDKUtils.generateCodeVerifier()
        assertEquals("error invalid_grant", result { GgSDKService.getTokenByAuthCode(code, oauth(it)) })
    }

    @Test
    fun `G1 a created guest is bound, its account deleted, and logout forgets the tokens`() {
        start()
        val guest = result { GgSignInSDK.createGuest(arrayOf(), listener = oauth(it)) } as AuthenticationResult
        assertEquals(guest.accessToken, GgSignInSDK.getAccessToken())
        // bindGuest is expected to replace the stored token with the bound account's token.
        val bound = result { GgSignInSDK.bindGuest(null, arrayOf(), listener = oauth(it)) } as AuthenticationResult
        assertEquals(bound.accessToken, GgSignInSDK.getAccessToken())
        assertEquals("deleted", result {
            GgSDKOpenApi.deleteAccount(bound.accessToken!!, object : DeleteAccountListener {
                override fun onSuccess() = it("deleted")
                override fun onError(errorCode: String, message: String) = it("error $errorCode")
            })
        })
        GgSignInSDK.logout()
        assertNull(GgSignInSDK.getAccessToken())
    }

    /** The batches the stand-in received: each one's events. */
    private fun batches() = identity.received().mapNotNull { it["events"] as? List<*> }

    @Test
    fun `G1 the analytics and QoS events go out in batches after their pending time`() {
        start()
        // Two batches are awaited because the session start and the QoS event are expected to go
        // out in separate batches.
        GgAnalytics.startNewSession(mapOf())
        QosLogger.logEvent("qos-event")
        // Robolectric's main looper does not advance by itself, so moving it 10 seconds ahead is
        // what lets the pending send delays run.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        SdkTestHost.await { batches().size == 2 }
        val events = batches().flatten().joinToString()
        // The joined events serve as the assertion message, so a failure shows what was sent.
        assertTrue(events, GgAnalytics.getTrackingSessionId() in events && "qos-event" in events)
    }

    @Test
    fun `a refused batch is sent once more`() {
        start()
        // The server turns away one batch, so two copies are expected: the refused batch and its
        // resend.
        identity.refuseBatches(1)
        QosLogger.logEvent("qos-event")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        SdkTestHost.await { batches().size == 2 }
        // The resend must carry exactly the events of the refused batch.
        assertEquals(batches()[0], batches()[1])
    }
}
