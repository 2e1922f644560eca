/*
 * Turns a PopupLoginParam into LoginParams through the subclass's buildRequest, and later hands
 * the request back to the subclass's fetchPopupLogin, casting its nullable result to
 * Resource<PopupLogin>. A subclass supplies both steps. The repository array stays in a private
 * field that the repositories property reads and replaces.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.PopupLogin
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Base popup login use case
 *
 */
abstract class BasePopupLoginUseCase(vararg repositories: Repository) : BaseUseCase<PopupLogin, HashMap<String, Any?>, PopupLoginRequest, PopupLoginParam>(*repositories) {

    /**
     * Starts out as the constructor's repositories, so reads work before any set; a set replaces
     * the whole array.
     */
    private var currentRepositories: Array<out Repository> = repositories

    override var repositories: Array<out Repository>
        get() = currentRepositories
        set(repositories) {
            this.currentRepositories = repositories
        }

    abstract suspend fun buildRequest(useCaseParam: PopupLoginParam): LoginParams

    abstract suspend fun fetchPopupLogin(request: LoginParams): Resource<PopupLogin?>

    /**
     * runUseCase does no network work itself; it only builds the request.
     */
    override suspend fun runUseCase(useCaseParam: PopupLoginParam): PopupLoginRequest = buildRequest(useCaseParam)

    /** A reply without a popup still comes back as a Success; its data is then null. */
    @Suppress("UNCHECKED_CAST")
    override suspend fun parseResponse(response: PopupLoginRequest): Resource<PopupLogin> =
        fetchPopupLogin(response) as Resource<PopupLogin>
}
