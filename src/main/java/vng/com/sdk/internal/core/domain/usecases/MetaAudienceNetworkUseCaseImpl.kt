package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.MetaAudienceNetworkUseCase

/** The name UseCaseSubcomponent injects the Meta Audience Network use case under. */
typealias MetaAudienceNetworkUseCaseImpl = MetaAudienceNetworkUseCase
