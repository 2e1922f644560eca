/*
 * Checks the signer and digest functions by their properties rather than by fixed outputs.
 * Signatures must be deterministic and must change with any single input. Inputs must stay
 * separate from one another, and digests must follow both inputs and key. Encoding must round-trip
 * through decoding.
 */
package vng.com.sdk.internal.core.helper.lib352

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signer (AI) and digest (nH) bodies, run through the native library that System.loadLibrary finds. */
@RunWith(RobolectricTestRunner::class)
class SignerAndDigestTest {
    private val inputs = arrayOf("game", "user", "session", "token", "1700000000")

    @Test
    fun `a signature is a digest of every input in its order`() {
        val signature = AI.callYml(inputs)
        // A signature is exactly 64 lowercase hex characters.
        assertTrue(signature.matches(Regex("[0-9a-f]{64}")))
        // A copied array gives the same signature, so the result depends on the contents, not on
        // the array object.
        assertEquals(signature, AI.callYml(inputs.copyOf()))
        for (i in inputs.indices) {
            val changed = inputs.copyOf().also { it[i] = it[i] + "x" }
            // Appending "x" to any one of the five inputs in turn must change the signature.
            assertNotEquals("input $i", signature, AI.callYml(changed))
        }
        // ["ab","c"] and ["a","bc"] concatenate to the same text, so differing signatures show the
        // boundary between inputs counts.
        assertNotEquals(AI.callYml(arrayOf("ab", "c")), AI.callYml(arrayOf("a", "bc")))
        assertNotEquals(signature, AI.ggSignature(inputs))
        assertNotEquals(AI.prt("key"), AI.prt("kez"))
    }

    @Test
    fun `digests depend on their inputs and the key, and decoding undoes encoding`() {
        assertNotEquals(nH.digestArray(arrayOf("a", "b")), nH.digestArray(arrayOf("a", "c")))
        assertNotEquals(nH.combineKeys("k1", "data"), nH.combineKeys("k2", "data"))
        assertNotEquals(nH.combineKeys("k1", "data"), nH.combineKeys("k1", "datb"))
        // Empty text, plain ASCII, and Vietnamese letters mixed with URL-reserved signs must all
        // round-trip.
        for (text in listOf("", "plain", "Tiếng Việt #1 & ?=/")) {
            assertEquals(text, nH.decodeString(nH.encodeString(text)))
        }
    }
}
