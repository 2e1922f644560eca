package vng.com.sdk.internal

/** Whether a text is translated through a URL or through the game's translate request. */
enum class TranslateType(val value: Int) {
    URL(1),
    GAME(2)
}
