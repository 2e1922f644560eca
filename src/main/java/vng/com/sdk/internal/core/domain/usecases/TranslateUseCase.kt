/*
 * Translates a string through the repository. If no language is given, it is taken from the stored
 * SDK settings. A tracking log is sent when the request asks for one, and the translation type
 * selects either a URL request or a game request. Only a successful fetch is returned; every other
 * outcome becomes an HttpFailure that carries the untranslated text.
 */
package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.internal.GameTranslateRequest
import vng.com.sdk.internal.GameTranslation
import vng.com.sdk.internal.LocaleUtils
import vng.com.sdk.internal.StringRepoUseCase
import vng.com.sdk.internal.TranslateBase
import vng.com.sdk.internal.TranslateRepository
import vng.com.sdk.internal.TranslateType
import vng.com.sdk.internal.TranslateUrlBuilder
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.hasText
import vng.com.sdk.internal.core.helper.extensions.readValue
import app.guard.rhla

/*
 * UseCase: Translate a string.
 *
 * Injected members:
 *  - [EncryptedDataStoreSerializer]<[SdkSettings]>
 *
 * Params:
 *  [GameTranslation]
 *
 * Returns:
 *  [String]
 */
class TranslateUseCase(private val repository: TranslateRepository) :
    StringRepoUseCase(repository) {
    /**
     * Injected values
     */
    @Inject
    lateinit var helper: EncryptedDataStoreSerializer<SdkSettings>

    /**
     * Passes the input through unchanged, because the work is done in translate.
     */
    override suspend fun runUseCase(param: GameTranslation): GameTranslation = param

    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override suspend fun translate(info: GameTranslation): Resource<String?> {
        val translationInfo = info.translationInfo
        // The language is filled in on the caller's translationInfo object itself, so the change
        // is visible to the caller afterwards.
        if (!translationInfo.getLanguage().hasText()) {
            // Replace the language with the locale taken from the sdk settings.
            val language = helper.readValue().resolveLanguage()
            translationInfo.setLanguage(LocaleUtils.getLocaleName(language))
        }

        val type = info.translate.getType()
        // A missing type is logged as 0.
        val typeValue = type?.value ?: 0
        val language = translationInfo.getLanguage() ?: ""
        if (info.translate.isTracklog()) {
            val params = hashMapOf(
                rhla.htr(18220) to rhla.htr(18221),
                rhla.htr(18222) to language,
                rhla.htr(18223) to typeValue.toString()
            )
            SdkCore.instance.sendMapAsJson(params)
        }
        // Any type other than URL or GAME builds no request and goes straight to the failure
        // result.
        val request: TranslateBase? = when (type) {
            TranslateType.URL -> TranslateUrlBuilder(translationInfo, info.translate)
            TranslateType.GAME -> GameTranslateRequest(translationInfo, info.translate, info.gameInfo)
            else -> null
        }
        var result: Resource<String?>? = null
        if (request != null) {
            result = repository.fetch(request)
            // Non-success results from the repository are dropped here and replaced by the failure
            // below.
            if (result is Resource.Success<*>) {
                return result
            }
        }

        // The failure carries the original text, so the untranslated string is still available.
        return Resource.HttpFailure(
            rhla.htr(18224),
            translationInfo.getText()
        )
    }
}
