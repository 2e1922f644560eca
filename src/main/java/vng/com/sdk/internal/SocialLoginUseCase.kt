package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Keeps the repositories itself, so getRepositories reflects any later setRepositories call.
 */
abstract class SocialLoginUseCase(private vararg var repositories: Repository) :
    BaseUseCase<UserInfo, HashMap<String, Any>, AuthGameBase, LoginParam>(*repositories) {
    override fun getRepositories(): Array<out Repository> =
        repositories

    override fun setRepositories(repositories: Array<out Repository>) {
        this.repositories = repositories
    }
}
