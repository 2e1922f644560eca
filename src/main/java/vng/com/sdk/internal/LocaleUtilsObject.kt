/*
 * Forwards each call to the top-level locale functions of this package, so callers can reach them
 * through one object; it keeps no state of its own.
 */
package vng.com.sdk.internal

import java.util.Locale
import vng.com.sdk.internal.core.data.models.LocaleModel

/**
 * The locale helpers of LocaleUtils.kt under the object name Kotlin callers use.
 */
object LocaleUtils {
    /**
     * Reads the top-level list on every access rather than holding a copy.
     */
    val supportedLocales: ArrayList<LocaleModel> get() = vng.com.sdk.internal.supportedLocales

    fun normalizeLanguage(language: String): String = language.normalizeLanguage()

    fun normalizeRegion(region: String?): String? = vng.com.sdk.internal.normalizeRegion(region)

    fun isSupportedLanguage(language: String?): Boolean = language.isSupportedLanguage()

    fun getLocaleName(language: String): String? = language.getLocaleName()

    fun toLanguageCode(locale: Locale): String = toLanguageTag(locale)
}
