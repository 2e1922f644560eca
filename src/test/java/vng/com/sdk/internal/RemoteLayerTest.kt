package vng.com.sdk.internal

import app.guard.NativeCrypto
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.SdkTestHost
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.lib352.AI

/**
 * A country request through RemoteExecutor to the server stand-in and back as a Resource, and the
 * signature a user-info request sends.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteLayerTest {
    private val server get() = SdkTestHost.server

    @Before
    fun start() {
        SdkTestHost.start()
    }

    @After
    fun stop() = SdkTestHost.stop()

    private fun country(gameId: String?) = runBlocking {
        CountryRequest().run(GameInfoResponse(GameInfo(gameId = gameId, clientId = "client")))
    }

    @Test
    fun `requests come back as the executor maps them`() {
        // success: the stand-in's country for this machine
        val success = country("game") as Resource.Success<*>
        assertEquals("VN", (success.data as IPInfo).countryCode)
        assertEquals("game", server.received().last()[NativeCrypto.htr(5880)])

        // a server error code: a negative returnCode with its message
        val refused = country(null) as Resource.HttpFailure
        assertEquals("-1", refused.code)
        assertEquals("no game", refused.getErrorText())

        // an HTTP failure: a path the server does not have answers 404
        System.setProperty(BaseRequestWithHeaders.SERVER_URL_SETTING, server.url() + "missing/")
        val missing = country("game") as Resource.HttpFailure
        assertEquals("-404", missing.code)

        // no network: nothing listens at the address
        val port = server.port()
        server.close()
        System.setProperty(BaseRequestWithHeaders.SERVER_URL_SETTING, "http://127.0.0.1:$port/")
        val offline = country("game")
        assertTrue(offline.toString(), offline is Resource.ClientError)
        assertEquals(ErrorCode.DEFAULT.code().toString(), (offline as Resource.ClientError).code)
    }

    @Test
    fun `a user-info request sends the signature of its values`() {
        val user = UserInfo().apply {
            userId = "user"
            sessionId = "session"
            oauthen = "token"
        }
        val params = UserInfoRequest(GameInfo(gameId = "game"), user).getParams()
        val ts = params[NativeCrypto.htr(5882)] as String
        assertEquals(AI.callYml(arrayOf("game", "user", "session", "token", ts)), params[NativeCrypto.htr(5883)])
    }
}
