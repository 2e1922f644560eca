package vng.com.sdk.internal

/**
 * The kind of an [SdkException]; its name heads the exception's message, and the crash screen
 * lists every name.
 */
enum class ErrorCategory {
    INTERNAL,
    AUTH,
    CONFIG,
    CONFIG_ERROR,
    INVALID_CONFIG,
    INVALID_PARAMETER,
    INVALID_ARGUMENT,
    DATA_NOT_AVAILABLE,
    SOCIAL_PROVIDER,
    SDK_NOT_INITIALIZED,
    VOICE_INIT,
    FILE_EMPTY,
    FILE_READ_ERROR,
    JSON_PARSE_ERROR,
    SdkExceptionDarkLaunch
}
