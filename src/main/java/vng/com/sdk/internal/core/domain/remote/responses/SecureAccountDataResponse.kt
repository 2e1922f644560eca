package vng.com.sdk.internal.core.domain.remote.responses

import vng.com.sdk.internal.core.data.models.SecureInfo

/**
 * The "data" of a secure-account reply: the secure account info model.
 */
typealias SecureAccountDataResponse = SecureInfo
