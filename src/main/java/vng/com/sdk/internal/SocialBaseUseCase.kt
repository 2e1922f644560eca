package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Verifies a stored receipt: the receipt's params go in as a [UseCaseParam], are sent as a
 * [ParamsHolder], and the server's [SocialResult] comes back. The vararg repositories are spread
 * unchanged into BaseUseCase.
 */
abstract class SocialBaseUseCase(vararg repositories: Repository) :
    BaseUseCase<SocialResult, HashMap<String, Any?>, ParamsHolder, UseCaseParam>(*repositories)
