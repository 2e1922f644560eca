package vng.com.sdk.internal.core.di.modules

import android.content.Context
import app.guard.NativeCrypto
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import vng.com.sdk.internal.ApplicationContext
import vng.com.sdk.internal.AssetFile
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.ErrorCategory
import vng.com.sdk.internal.GameDescription
import vng.com.sdk.internal.GameName
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.LocalStorage
import vng.com.sdk.internal.SdkException
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.observe
import vng.com.sdk.internal.core.helper.locale.LocaleManager

/**
 * Dagger module for providing game-related dependencies.
 *
 * This module is responsible for loading game configuration, exposing game metadata,
 * and applying the language stored in the SDK settings to the application's locale.
 * All dependencies are scoped to [Singleton].
 */
@Module
open class GameModule {
    /**
     * Provides the name of the game defined in [GameInfo].
     */
    @Provides
    @Singleton
    @GameName
    fun provideGameName(gameInfo: GameInfo): String = gameInfo.gameName()

    /**
     * Provides the detailed description of the game.
     * Returns an empty string if the description is null.
     */
    @Provides
    @Singleton
    @GameDescription
    fun provideGameDescription(gameInfo: GameInfo): String = gameInfo.gameDescription().orEmpty()

    /**
     * Creates and initializes the [GameInfo] instance.
     * It loads configuration from an asset file and updates the locale
     * whenever the SDK settings carry a non-blank language.
     *
     * @throws SdkException if the game info could not be loaded from the asset file.
     */
    @Provides
    @Singleton
    open fun provideGameInfo(
        @ApplicationContext context: Context,
        gameConfig: EncryptedDataStoreSerializer<SdkSettings>,
        localeHelper: LocaleManager,
        @AssetFile assetFile: String,
    ): GameInfo {
        // Reads and parses the asset file the first time GameInfo is requested. If parsing yields
        // null, a CONFIG SdkException is thrown with the asset file name appended to its message.
        // Dagger caches a @Singleton only after it is created, so after a failure the next request
        // runs this provider again.
        val gameInfo =
            JsonMapper.shared.fromJson(
                LocalStorage.readAssetFile(assetFile),
                GameInfo::class.java,
            ) ?: throw SdkException.factory.create(
                ErrorCategory.CONFIG,
                NativeCrypto.htr(0x445D) + assetFile
            )

        // Applies the language from the SDK settings whenever it is not blank
        gameConfig.observe(
            CoroutineRequest(
                onData = { configData ->
                    val language = configData.resolveLanguage()
                    return@CoroutineRequest if (language?.trim()?.isNotEmpty() == true) {
                        // resolveLanguage() may return null. Values that are null, empty or
                        // whitespace-only are skipped. The trim is used only for that check, so
                        // the untrimmed language is what gets applied.
                        localeHelper.updateLanguage(context, language)
                        true
                    } else {
                        false
                    }
                },
            ),
        )

        // The locale is applied only from the observer callback. The GameInfo returned here never
        // depends on the settings having been read.
        return gameInfo
    }

    /** Provides the name of the asset file that holds the game info. */
    @Provides
    @Singleton
    @AssetFile
    fun provideAssetFile(): String = NativeCrypto.htr(0x4457)
}
