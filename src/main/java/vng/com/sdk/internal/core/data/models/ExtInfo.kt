package vng.com.sdk.internal.core.data.models

/**
 * The extended user info sent, encrypted, with a session request: the same model as the register
 * ext info.
 */
typealias ExtInfo = RegisterExtInfo
