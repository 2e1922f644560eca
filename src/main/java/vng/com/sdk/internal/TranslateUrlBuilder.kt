/*
 * Builds a translation URL by putting the encoded text and the target language into placeholders
 * of the Translate's URL template. It then exposes that URL, with the object and result paths, as
 * parameters for the fetching call. buildUrl must run before buildParams, since the URL entry is
 * the last built URL and is empty until then.
 */
package vng.com.sdk.internal

import java.net.URLEncoder
import vng.com.sdk.internal.core.data.models.Translate
import vng.com.sdk.internal.core.data.models.TranslationInfo
import vng.com.sdk.internal.core.helper.extensions.normalizeUrl
import app.guard.rhla

class TranslateUrlBuilder(
    private var translationInfo: TranslationInfo,
    private var mTranslate: Translate
) : TranslateBase() {

    private var lastUrl = ""

    override fun buildUrl(): String {
        // The text is form-encoded before substitution so spaces and reserved characters survive
        // the URL, e.g. "a b" becomes "a+b".
        val encodeText = URLEncoder.encode(translationInfo.getText(), rhla.htr(9954))
        // A null template becomes empty, which gives an empty URL.
        var url = mTranslate.getUrl().orEmpty().replace(rhla.htr(9956), encodeText)

        url = url.replace(rhla.htr(9957), translationInfo.getLanguage().orEmpty())

        // lastUrl keeps the URL from before normalizeUrl, so buildParams may hold a different
        // string than the one buildUrl returned.
        lastUrl = url

        return url.normalizeUrl()
    }

    override fun getTranslate(): Translate = mTranslate

    override fun setTranslate(translate: Translate) {
        mTranslate = translate
    }

    override fun getTranslationInfo(): TranslationInfo = translationInfo

    override fun setTranslationInfo(translationInfo: TranslationInfo) {
        this.translationInfo = translationInfo
    }

    override fun buildParams(): HashMap<String, Any?> = hashMapOf(
        rhla.htr(9958) to mTranslate.getObjectPath(),
        rhla.htr(9959) to mTranslate.getResultPath(),
        rhla.htr(9960) to lastUrl
    )
}
