package vng.com.sdk.internal.core.helper

import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vng.com.sdk.internal.CipherStreamHelper
import vng.com.sdk.internal.CryptoProvider
import vng.com.sdk.internal.MasterKeyUtils
import vng.com.sdk.internal.StreamingAeadProvider

/**
 * The encryption under the stores: a DataStore written through CipherStreamHelper with the tink
 * keyset from StreamingAeadProvider. No Android keystore under Robolectric, so the keyset is kept
 * without a master key.
 */
@RunWith(RobolectricTestRunner::class)
class EncryptedStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun crypto(): CryptoProvider =
        CipherStreamHelper(StreamingAeadProvider(context, "keyset", "alias", "prefs"))

    private class TextSerializer(private val crypto: CryptoProvider) : Serializer<String> {
        override val defaultValue = ""
        override suspend fun readFrom(input: InputStream) = crypto.decrypt(input).decodeToString()
        override suspend fun writeTo(t: String, output: OutputStream) = crypto.encrypt(t.encodeToByteArray(), output)
    }

    @Test
    fun `a value written to the store reads back, and the file holds only ciphertext`() = runBlocking {
        assertFalse(MasterKeyUtils.isEnabled)
        val file = File(context.noBackupFilesDir, "store_test")
        val plain = "user-token-1234567890"
        val store = DataStoreFactory.create(TextSerializer(crypto()), produceFile = { file })
        store.updateData { plain }
        assertEquals(plain, store.data.first())

        val atRest = file.readBytes()
        assertFalse(String(atRest, Charsets.ISO_8859_1).contains(plain))
        // A new provider finds the keyset kept in the preferences and decrypts the same bytes.
        assertEquals(plain, crypto().decrypt(atRest.inputStream()).decodeToString())
    }
}
