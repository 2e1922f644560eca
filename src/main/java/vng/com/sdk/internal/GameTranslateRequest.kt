/*
 * Builds a GAME-type translate request by handing every call to one TranslateUrlBuilder made from
 * the translation info and the text. The address, the params and both stored values therefore come
 * from that builder.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.Translate
import vng.com.sdk.internal.core.data.models.TranslationInfo

/**
 * The translate request of the GAME type: the same address and parameters as
 * [TranslateUrlBuilder], for the game [gameInfo] names.
 */
class GameTranslateRequest(
    translationInfo: TranslationInfo,
    translate: Translate,
    gameInfo: GameInfo
) : TranslateBase() {

    /**
     * Created once per request; every override below reads or writes only this object.
     */
    private val urlBuilder = TranslateUrlBuilder(translationInfo, translate)

    override fun buildUrl(): String = urlBuilder.buildUrl()

    override fun getTranslate(): Translate = urlBuilder.getTranslate()

    /**
     * Setters pass the value to urlBuilder rather than to a field here, because buildUrl and
     * buildParams read only urlBuilder.
     */
    override fun setTranslate(translate: Translate) = urlBuilder.setTranslate(translate)

    override fun getTranslationInfo(): TranslationInfo = urlBuilder.getTranslationInfo()

    override fun setTranslationInfo(translationInfo: TranslationInfo) =
        urlBuilder.setTranslationInfo(translationInfo)

    override fun buildParams(): HashMap<String, Any?> = urlBuilder.buildParams()
}
