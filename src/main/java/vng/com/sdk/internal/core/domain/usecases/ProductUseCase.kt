package vng.com.sdk.internal.core.domain.usecases

/**
 * A use case that UseCaseSubcomponent injects (`inject(ProductUseCase)`).
 * No other file reaches it yet, so it has no members; its work is added with the job that
 * first calls it.
 */
class ProductUseCase
