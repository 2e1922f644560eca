/*
 * Base for DataStore serializers that store a value as encrypted JSON in a file under
 * noBackupFilesDir. Subclasses supply the class, the file name and defaultValue. getDataStore
 * lazily builds one DataStore that uses this object as its serializer, and readFrom/writeTo
 * convert between objects and JSON bytes passed through CryptoProvider.
 */
package vng.com.sdk.internal.core.helper

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import vng.com.sdk.internal.CryptoProvider
import vng.com.sdk.internal.JsonMapper
import app.guard.rhla
import java.io.File
import java.io.InputStream
import java.io.OutputStream

abstract class EncryptedDataStoreSerializer<T>(
    private val context: Context,
    private val crypto: CryptoProvider
) : Serializer<T> {
    abstract fun getType(): Class<T>

    abstract fun getFileName(): String

    /**
     * Null until the first getDataStore call; it is read and written only inside that synchronized
     * method.
     */
    private var dataStore: DataStore<T>? = null

    @Synchronized
    fun getDataStore(): DataStore<T> {
        // Cached so the file has one DataStore; DataStore forbids two active instances on the same
        // file (the start's threads and the main thread may ask at once).
        return dataStore ?: DataStoreFactory.create(
            produceFile = {
                File(context.noBackupFilesDir, rhla.htr(11554) + getFileName())
            },
            serializer = this
        ).also {
            dataStore = it
        }
    }

    override suspend fun readFrom(input: InputStream): T {
        val json = crypto.decrypt(input).decodeToString()
        // If the JSON maps to null, the subclass's defaultValue is returned instead.
        return JsonMapper.shared.fromJson3(json, getType()) ?: defaultValue
    }

    override suspend fun writeTo(t: T, output: OutputStream) {
        val json = JsonMapper.shared.toJson2(t).encodeToByteArray()
        // Ciphertext goes straight to the DataStore stream, so readFrom must get back exactly what
        // encrypt wrote.
        crypto.encrypt(json, output)
    }
}
