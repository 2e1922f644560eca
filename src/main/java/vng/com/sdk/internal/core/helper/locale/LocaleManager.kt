/*
 * Keeps one chosen SDK language and applies it to Android contexts. The wrap methods resolve a
 * language from the in-memory cache, then the encrypted settings, then the given default.
 * updateLanguage then updates the app context's resources, stores the language and returns a new
 * context configured for it, changing Locale.setDefault along the way.
 */
package vng.com.sdk.internal.core.helper.locale

import android.content.Context
import android.content.res.Resources
import app.guard.NativeCrypto
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.internal.LanguageService
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.currentValue
import vng.com.sdk.internal.core.helper.extensions.logError
import vng.com.sdk.internal.core.helper.extensions.runWithStore

/**
 * Manages application language preferences and performs locale updates.
 *
 * Persists the selected language, updates [LanguageService], and builds
 * locale-aware contexts.
 */
@Singleton
class LocaleManager @Inject constructor(
    private val gameConfigHolder: EncryptedDataStoreSerializer<SdkSettings>
) {

    @Inject
    lateinit var languageService: LanguageService

    /**
     * Once set, this cache wins over any later default passed to resolveLanguage; only
     * applyLanguage replaces it.
     */
    private var currentLanguage: String? = null

    private fun applyLanguage(language: String) {
        currentLanguage = language
        // Persists the language in the encrypted settings so resolveLanguage can find it when the
        // in-memory cache is empty.
        gameConfigHolder.runWithStore { settings ->
            settings.sdkLanguage = language
            settings
        }
        languageService.setLanguage(language)
    }

    private fun applyLocaleToContext(context: Context, language: String): Context {
        val locale = parseLocale(language)
        Locale.setDefault(locale)
        return context.apply {
            val resources = this.resources
            val configuration = resources.configuration

            configuration.apply {
                this.locale = locale
                fontScale = 1f
                setLayoutDirection(locale)
            }

            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    fun wrapWithSystemLanguage(context: Context): Context {
        return updateLanguage(context, language = resolveLanguage(getSystemLanguage(context)))
    }

    fun wrapWithLanguage(context: Context, defaultLanguage: String): Context {
        return updateLanguage(context, language = resolveLanguage(defaultLanguage))
    }

    fun updateLanguage(context: Context, language: String): Context {
        // The app context is changed in place too, unless it is the context being wrapped; a
        // failure there is only logged, and the language is still stored and returned.
        if (context !=
            SdkCore.instanceHolder.lazyInstance.appContext
        ) {
            try {
                applyLocaleToContext(
                    SdkCore.instanceHolder.lazyInstance.appContext,
                    language
                )
            } catch (exception: Exception) {
                exception.logError()
            }
        }

        applyLanguage(language)

        return createConfigContext(context, language)
    }

    fun getSystemLanguage(context: Context): String {
        // Returns the resolved SDK language, which matches the device language only when nothing
        // is cached or stored.
        return Resources.getSystem().configuration.locale.language
            .let { resolveLanguage(it) }
    }

    /**
     * A language that splits into one part is used whole as the language; otherwise the first two
     * parts become language and country, and any further parts are dropped.
     */
    private fun parseLocale(language: String) = language.split(
        Regex(NativeCrypto.decode(12455))
    ).let { locales ->
        if (locales.size == 1) Locale(language) else Locale(locales[0], locales[1])
    }

    /**
     * Example: with nothing cached and "vi" stored in settings, a default of "en" still gives
     * "vi"; with nothing stored, it gives "en" and caches it.
     */
    private fun resolveLanguage(defaultLanguage: String): String {
        if (currentLanguage == null) {
            currentLanguage = gameConfigHolder.currentValue().sdkLanguage ?: defaultLanguage
        }
        return currentLanguage!!
    }

    private fun createConfigContext(context: Context, language: String): Context {
        val locale = parseLocale(language)
        Locale.setDefault(locale)
        val configuration = context.resources.configuration.apply {
            setLocale(locale)
            fontScale = 1f
            setLayoutDirection(locale)
        }
        return context.createConfigurationContext(configuration)
    }

}
