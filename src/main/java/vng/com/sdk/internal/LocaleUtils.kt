
/*
 * Lookup tables and helpers for language and region codes: supported locales, a name table, the
 * codes accepted as supported, and country-based language overrides. getLocaleName,
 * isSupportedLanguage and toLanguageTag read these tables. normalizeLanguage and normalizeRegion
 * rewrite a few fixed values and pass everything else through unchanged.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.LocaleModel
import java.util.Locale
import app.guard.rhla

/**
 * An unknown code gives an empty string, not null.
 */
fun String.getLanguageName() = languageNames[this] ?: ""

/**
 * Matching uses LocaleModel equality against a probe with an empty short name, so it depends on
 * how LocaleModel defines equals; no match gives null.
 */
fun String.getLocaleName() = supportedLocales.find { it == LocaleModel(this, "") }?.shortName


val supportedLocales = arrayListOf(
    LocaleModel(rhla.htr(14118), rhla.htr(14118)),
    LocaleModel(rhla.htr(14119), rhla.htr(14119)),
    LocaleModel(rhla.htr(14120), rhla.htr(14120)),
    LocaleModel(rhla.htr(14121), rhla.htr(14121)),
    LocaleModel(rhla.htr(14122), rhla.htr(14122)),
    LocaleModel(rhla.htr(14123), rhla.htr(14123)),
    LocaleModel(rhla.htr(14124), rhla.htr(14124)),
    LocaleModel(rhla.htr(14125), rhla.htr(14125)),
    LocaleModel(rhla.htr(14126), rhla.htr(14126)),
    LocaleModel(rhla.htr(14127),rhla.htr(14119)),
    LocaleModel(rhla.htr(14128),rhla.htr(14129)),
    LocaleModel(rhla.htr(14130),rhla.htr(14131))
)

private val primaryKey = rhla.htr(10690)
private val secondaryKey = rhla.htr(10691)
private val tertiaryKey = rhla.htr(10692)
private val quaternaryKey = rhla.htr(10693)
private val quinaryKey = rhla.htr(10694)
private val senaryKey = rhla.htr(10695)
private val languageNames = hashMapOf(
    quinaryKey to rhla.htr(10696),
    tertiaryKey to rhla.htr(10697),
    quaternaryKey to rhla.htr(10698),
    secondaryKey to rhla.htr(10699),
    senaryKey to rhla.htr(10700),
    primaryKey to rhla.htr(10701),

)

// Full names of the supported locales plus a few extra codes
var localeCodes = arrayListOf<String>().apply {
    // Copied once when the file loads, so later changes to supportedLocales are not reflected
    // here.
    addAll(supportedLocales.map { it.fullName })
    add(rhla.htr(14115))
    add(rhla.htr(14116))
    add(rhla.htr(14117))
}

val countryToLanguage = hashMapOf(

    rhla.htr(14192) to rhla.htr(14193),
    rhla.htr(14194) to rhla.htr(14193),
    rhla.htr(14195) to rhla.htr(14196),
    rhla.htr(14197) to rhla.htr(14196)

)

fun String.normalizeLanguage(): String {
    // Only the match is case-insensitive; an unmatched value comes back with its original case.
    return when (this.lowercase()) {
        rhla.htr(10711) -> rhla.htr(10712)
        rhla.htr(10713) -> rhla.htr(10714)
        rhla.htr(10715) -> rhla.htr(10716)
        else -> this
    }
}

fun normalizeRegion(region: String?): String? {
    // The second accepted value maps to itself, so both inputs give the same result; null falls
    // through to the else branch and stays null.
    return if (region == rhla.htr(10717) || region == rhla.htr(10718)) {
        rhla.htr(10718)
    } else when (region) {
        rhla.htr(10721), rhla.htr(10720) -> {
            rhla.htr(10719)
        }
        else -> {
            region
        }
    }
}

/**
 * The comparison is exact and case-sensitive, and null gives false because the list holds only
 * non-null strings.
 */
fun String?.isSupportedLanguage(): Boolean =
    localeCodes.contains(this)

// Language code for a locale; some languages are refined by the locale's country
fun toLanguageTag(locale: Locale): String {
    val language = locale.language
    return when {
        language.lowercase() == rhla.htr(10705) -> {
            val country = locale.country.lowercase()
            // A mapped value that is blank is ignored, and the bare language code is returned
            // instead.
            countryToLanguage[country]?.takeIf { it.trim().isNotEmpty() }
                ?: rhla.htr(10705)
        }
        language.lowercase() == rhla.htr(10707)-> {
            val country = locale.country.lowercase()
            // This joins the language as given with the lowercased country, using a hyphen; an
            // empty or blank country gives the bare code.
            country.takeIf { it.trim().isNotEmpty() }?.let {
                "$language-$it"
            } ?: rhla.htr(10707)
        }
        else -> {
            // Any other language is returned exactly as Locale.language gives it, with no country
            // part.
            language
        }
    }
}
