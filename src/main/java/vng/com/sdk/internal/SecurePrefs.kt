/*
 * Keeps app settings in a private preferences file, plus an optional second store that, when
 * given, takes every write. Each getter first moves a key still left in the plain file through
 * putValue, which deletes the plain entry and writes the active one, so old data drains one key at
 * a time as it is read. putValue maps Kotlin types onto SharedPreferences types, storing a Double
 * as a Float and any other object as JSON. Listeners are registered on the active store and also
 * kept in a list, which remove uses to call them itself when encryption is enabled.
 */
package vng.com.sdk.internal

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import androidx.core.content.edit
import app.guard.NativeCrypto
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.internal.core.helper.extensions.isBlankText

// Getters first move an entry still held in the plain file into the active store, then read it from there.
@Singleton
class SecurePrefs @Inject constructor(
    @ApplicationContext context: Context,
    @PrefFileName prefName: String,
    @EncryptedPrefs encryptSharedPreferences: SharedPreferences?,
    @EncryptionEnabled needEncryptPref: Boolean
) {
    private val plainPrefs: SharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    /**
     * When no encrypted store is injected, both fields are the same object, so every activePrefs
     * != plainPrefs check below is false and no migration happens.
     */
    private val activePrefs: SharedPreferences = encryptSharedPreferences ?: plainPrefs
    private val encryptEnabled = needEncryptPref

    /**
     * Holds strong references to the registered listeners, while SharedPreferences itself holds
     * them only weakly.
     */
    private val listeners = mutableListOf<OnSharedPreferenceChangeListener>()

    fun registerListener(listener: OnSharedPreferenceChangeListener) {
        // Duplicates are ignored, so a listener is registered on the store at most once.
        if (listeners.contains(listener)) return

        listeners.add(listener);
        activePrefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterListener(listener: OnSharedPreferenceChangeListener) {
        listeners.remove(listener)

        activePrefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Returns null rather than defValue when the key is in neither store after the migration step.
     */
    fun getInteger(key: String, defValue: Int = 0): Int? {
        if (activePrefs != plainPrefs && plainPrefs.contains(key)) {
            // A plain entry of another type makes getInt throw ClassCastException, as every typed
            // SharedPreferences getter does.
            putValue(key, plainPrefs.getInt(key, defValue))
        }

        if (activePrefs.contains(key)) {
            return activePrefs.getInt(key, defValue)
        }

        return null
    }

    fun putValue(key: String, data: Any?) {
        Logger.log(message = NativeCrypto.decrypt(6464) + key)

        // Dropping the plain copy first keeps each key in one store only, which is why the getters
        // can treat any plain entry as not yet migrated.
        if (activePrefs != plainPrefs && plainPrefs.contains(key)) {
            plainPrefs.edit { remove(key) }
        }

        when {
            // Checked before the String branch, so a null value or a string for which isBlankText
            // is true deletes the key instead of storing it.
            data == null || (data is String && data.isBlankText()) ->
                activePrefs.edit { remove(key) }

            data is Int ->
                activePrefs.edit {
                    putInt(key, data)
                }

            data is Long ->
                activePrefs.edit {
                    putLong(key, data)
                }

            data is Float ->
                activePrefs.edit {
                    putFloat(key, data)
                }

            data is Double ->
                activePrefs.edit {
                    // Doubles are narrowed to Float, so getDouble gets the float's value back: 1.5
                    // returns exactly, while a value needing more than float precision returns
                    // rounded.
                    putFloat(key, data.toFloat())
                }

            data is String ->
                activePrefs.edit {
                    putString(key, data)
                }

            data is Boolean ->
                activePrefs.edit {
                    putBoolean(key, data)
                }

            data is Set<*> ->
                if (data.all { it is String }) {
                    activePrefs.edit {
                        putStringSet(key, data as Set<String>)
                    }
                }

            else ->
                activePrefs.edit {
                    putString(key, JsonConverter.toJson(data))
                }
        }
    }

    fun getInt(key: String, defValue: Int = 0): Int {
        if (activePrefs != plainPrefs && plainPrefs.contains(key)) {
            putValue(key, plainPrefs.getInt(key, defValue))
        }

        return activePrefs.getInt(key, defValue)
    }

    fun getLong(key: String, defValue: Long = 0): Long {
        if (activePrefs != plainPrefs && plainPrefs.contains(key)) {
            putValue(key, plainPrefs.getLong(key, defValue))
        }

        return activePrefs.getLong(key, defValue)
    }

    fun getFloat(key: String, defValue: Float = 0f): Float {
        if (activePrefs != plainPrefs && plainPrefs.contains(key)) {
            putValue(key, plainPrefs.getFloat(key, defValue))
        }

        return activePrefs.getFloat(key, defValue)
    }

    fun getDouble(key: String, defValue: Double = 0.0): Double {
        if (activePrefs != plainPrefs && plainPrefs.contains(key)) {
            putValue(key, plainPrefs.getFloat(key, defValue.toFloat()))
        }

        return activePrefs.getFloat(key, defValue.toFloat()).toDouble()
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        if (activePrefs != plainPrefs && plainPrefs.contains(key)) {
            putValue(key, plainPrefs.getBoolean(key, defValue))
        }

        return activePrefs.getBoolean(key, defValue)
    }

    fun getString(key: String, defValue: String? = null): String? {
        if (activePrefs != plainPrefs && plainPrefs.contains(key)) {
            // A blank plain string is deleted by putValue rather than moved, so the read below
            // then returns defValue.
            putValue(key, plainPrefs.getString(key, defValue))
        }

        return activePrefs.getString(key, defValue)
    }

    fun getStringSet(key: String, defValue: Set<String>? = null): Set<String>? {
        if (activePrefs != plainPrefs && plainPrefs.contains(key)) {
            putValue(key, plainPrefs.getStringSet(key, defValue))
        }

        return activePrefs.getStringSet(key, defValue)
    }

    fun <T> getObject(key: String, clazz: Class<T>): T? {
        if (activePrefs != plainPrefs && plainPrefs.contains(key)) {
            // The plain JSON is parsed and handed to putValue, which serializes it again into the
            // active store; a null parse deletes the key.
            putValue(key, plainPrefs.getString(key, null)?.let { JsonConverter.fromJson(it, clazz) })
        }

        return getString(key)?.let { JsonConverter.fromJson(it, clazz) }
    }

    fun <T> getObject(key: String, typeOfT: Type): T? {
        if (activePrefs != plainPrefs && plainPrefs.contains(key)) {
            putValue(key, plainPrefs.getString(key, null)?.let { JsonConverter.fromJson<T>(it, typeOfT) })
        }

        return getString(key)?.let { JsonConverter.fromJson<T>(it, typeOfT) }
    }

    fun remove(key: String) {
        // Clears both stores, so a key that was never migrated is removed too.
        plainPrefs.edit { remove(key) }
        activePrefs.edit { remove(key) }

        if (encryptEnabled) {
            // Each tracked listener is called directly with the active store and key, whether or
            // not the key existed.
            for (listener in listeners) {
                listener.onSharedPreferenceChanged(activePrefs, key)
            }
        }
    }
}
