package vng.com.sdk.internal

/**
 * A repository that RepositorySubcomponent injects (`injectRepository(UserInfoUseCase3)`).
 * No other file reaches it yet, so it has no members; its work is added with the job that
 * first calls it.
 */
class UserInfoUseCase3
