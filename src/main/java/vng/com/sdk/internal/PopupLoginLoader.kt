package vng.com.sdk.internal

/** The popup-login repository's name for its loader, the popup-login request. */
typealias PopupLoginLoader = PopupLoginApiBase
