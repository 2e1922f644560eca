package vng.com.sdk.internal.core.data.models

import vng.com.sdk.core.enums.SocialType

/**
 * The social type a SocialView is tied to.
 */
typealias Social = SocialType
