package vng.com.sdk.internal

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import vng.com.sdk.internal.core.data.models.Translate
import vng.com.sdk.internal.core.data.models.TranslationInfo

/**
 * A translate request: the text and language of [TranslationInfo] sent to the address the boot
 * configuration's [Translate] gives. Subclasses build the full address in [buildUrl] and the
 * parameters the translate call reads in [buildParams].
 */
abstract class TranslateBase : BaseRequestWithHeaders<HashMap<String, Any?>>() {

    abstract fun buildUrl(): String

    abstract fun getTranslate(): Translate

    abstract fun setTranslate(translate: Translate)

    abstract fun getTranslationInfo(): TranslationInfo

    abstract fun setTranslationInfo(translationInfo: TranslationInfo)

    abstract fun buildParams(): HashMap<String, Any?>

    /**
     * The scheme and host of [buildUrl]; the executor asks for it before the parameters, so
     * [buildUrl] has run when [buildParams] is called. An address that does not parse falls back
     * to the SDK's server, and the call then fails through the executor's failure path.
     */
    override fun getBaseUrl(): String =
        buildUrl().toHttpUrlOrNull()?.resolve("/")?.toString() ?: serverUrl()

    override fun createParams(): HashMap<String, Any?> = buildParams()
}
