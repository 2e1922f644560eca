package vng.com.sdk.core.interfaces

/** Receives the translated text of PASS.translate. */
interface TranslateListener {
    fun onComplete(translated: String)
}
