package vng.com.sdk.internal

/**
 * A use case that UseCaseSubcomponent injects (`inject(VisibilityUseCase)`).
 * No other file reaches it yet, so it has no members; its work is added with the job that
 * first calls it.
 */
class VisibilityUseCase
