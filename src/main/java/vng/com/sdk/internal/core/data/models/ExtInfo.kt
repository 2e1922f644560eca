package vng.com.sdk.internal.core.data.models

/**
 * The extended user info sent, encrypted, with a session request: the register ext info fields
 * as the user filled them in.
 */
typealias ExtInfo = List<RegisterExtInfo>
