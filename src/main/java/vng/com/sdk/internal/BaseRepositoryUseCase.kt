/*
 * Same repository handling as the popup login base, with other type arguments: the constructor's
 * repositories go into a private field that the repositories property reads and replaces.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Base repository use case
 *
 */
abstract class BaseRepositoryUseCase(vararg repositories: Repository) : BaseUseCase<String, HashMap<String, Any?>, PingDataProvider, LatencyRecordRequest>(*repositories) {

    private var currentRepositories: Array<out Repository> = repositories

    override var repositories: Array<out Repository>
        get() = currentRepositories
        set(repositories) {
            this.currentRepositories = repositories
        }
}
