/*
 * Dagger module supplying the SDK's preferences, their file name and key names. Encryption is on
 * only when isClassPresent finds the class named by NativeCrypto.htr. providePreferences then
 * tries to swap the plain file for an EncryptedSharedPreferences file of the same name, with
 * AES256-SIV keys and AES256-GCM values under a MasterKeys master key.
 */
package vng.com.sdk.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.guard.NativeCrypto
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class PreferencesModule {

    @Provides
    @Singleton
    @EncryptionEnabled
    fun isEncryptionEnabled() = isClassPresent(NativeCrypto.htr(5577))

    @Provides
    @Singleton
    @EncryptedPrefs
    fun providePreferences(
        @ApplicationContext context: Context,
        @PrefFileName prefName: String,
        @EncryptionEnabled isUseEncryptedShared: Boolean
    ): SharedPreferences {
        // Opened first so this plain file is what gets returned when encryption is off or creation
        // throws.
        var prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        if (isUseEncryptedShared) {
            try {
                prefs = EncryptedSharedPreferences.create(
                    prefName,
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Exception) {
                // keeps the plain preferences when the encrypted ones can't be created
            }
        }
        return prefs
    }

    @Provides
    @Singleton
    @ApplicationContext
    fun provideContext(context: Context) = context

    /**
     * This name is also injected into StreamingAeadProvider, so its Tink keyset is stored in this
     * same preferences file.
     */
    @Provides
    @Singleton
    @PrefFileName
    fun providePrefName(): String = NativeCrypto.htr(5578)

    /** Name under which StreamingAeadProvider keeps its keyset in the preferences file. */
    @Provides
    @Named("Key Set Name")
    fun provideKeySetName(): String = "sdk_streaming_keyset"

    /** Android keystore alias of the master key that wraps that keyset. */
    @Provides
    @Named("Key Alias Name")
    fun provideKeyAliasName(): String = "sdk_streaming_master_key"
}
