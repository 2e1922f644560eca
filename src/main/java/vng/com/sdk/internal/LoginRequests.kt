package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.requests.ZingAuthRequest

/** The Google login request: SocialLoginConfig already builds the Google provider and credential. */
typealias GoogleLoginRequest = SocialLoginConfig

/** The first request variant LoginUseCase sends: the Zing account request. */
typealias LoginRequestVariantA = ZingAuthRequest

/** The second request variant LoginUseCase sends: the guest sign-in. */
internal typealias LoginRequestVariantB = GuestAuthHandler
