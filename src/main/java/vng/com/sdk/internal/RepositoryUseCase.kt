package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * The vararg repositories are spread unchanged into BaseUseCase.
 */
abstract class RepositoryUseCase(vararg override var repositories: Repository) :
    BaseUseCase<Long, HashMap<String, Any?>, SignedPaymentRequest, CreateOrderParams>(
        *repositories
    )
