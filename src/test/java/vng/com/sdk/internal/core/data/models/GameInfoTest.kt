/*
 * Parses GameInfo JSON with Gson, as text like the asset's, and checks the defaults for missing
 * keys, socket lookup by SocketMode and when AiHelp counts as valid. No Android runtime is used.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import vng.com.sdk.internal.SocketMode

/** The game info as GameModule reads it from its asset, and the rules its sections hold. */
class GameInfoTest {

    private fun parse(json: String): GameInfo = Gson().fromJson(json, GameInfo::class.java)

    @Test
    fun keysMissingFromTheAssetKeepTheirDefaults() {
        val gameInfo = parse("""{"gameId":"g1","payment":{"secretKey":"s"}}""")

        assertEquals("g1", gameInfo.gameId)
        // A missing name gives an empty string, while the description and install source give
        // null.
        assertEquals("", gameInfo.gameName())
        assertNull(gameInfo.gameDescription())
        assertNull(gameInfo.installSource())
        assertNull(gameInfo.aiHelp)
        assertNull(gameInfo.voice)
        assertEquals("s", gameInfo.payment?.secretKey)
        assertNull(gameInfo.payment?.clientKey)
        // With no sockets array there is no socket for any mode.
        assertNull(gameInfo.getSocket(SocketMode.FACEBOOK))
    }

    @Test
    fun aSocketIsFoundByItsModeNameAndNeedsANonBlankToken() {
        // The names are matched to the modes in either case: "facebook" and "FIREBASE" are both
        // found.
        val gameInfo = parse(
            """{"sockets":[{"name":"facebook","clientToken":"t1"},{"name":"FIREBASE","clientToken":"  "}]}"""
        )

        assertEquals("t1", gameInfo.getSocket(SocketMode.FACEBOOK)?.getClientToken())
        assertEquals("t1", gameInfo.getSocketUrl(SocketMode.FACEBOOK))
        // The entry exists, but a blank token opens no socket.
        assertEquals("  ", gameInfo.getSocket(SocketMode.FIREBASE)?.getClientToken())
        assertNull(gameInfo.getSocketUrl(SocketMode.FIREBASE))
        // DEFAULT has no entry here, so it gets no URL.
        assertNull(gameInfo.getSocketUrl(SocketMode.DEFAULT))
    }

    @Test
    fun aiHelpIsValidOnlyWithAppKeyDomainAndAppId() {
        val valid = parse("""{"aiHelp":{"appKey":"k","domain":"d","appId":"a"}}""").aiHelp!!
        assertTrue(valid.isValid())
        // The code only signs the user config; it is not needed to start AIHelp.
        assertNull(valid.code)

        // A blank domain counts as missing, just as an absent appKey or appId does.
        assertFalse(AiHelp(appKey = "k", domain = " ", appId = "a").isValid())
        assertFalse(AiHelp(domain = "d", appId = "a").isValid())
        assertFalse(AiHelp(appKey = "k", domain = "d").isValid())
    }
}
